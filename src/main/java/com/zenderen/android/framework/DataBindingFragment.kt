/*
 * Base fragment that binds the root view its superclass decorates and releases that binding when
 * the view is destroyed. decorRootView binds first and then calls bindBuryPointContext; exceptions
 * from that hook are printed, not rethrown. binding is null before decorRootView and after
 * onDestroyView.
 */
package com.zenderen.android.framework

import android.view.View

import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import kotlin.LazyThreadSafetyMode

import osp.leobert.android.magicbox.annotations.KeepSuperState
import osp.leobert.android.tracker.BuryPointContextWrapper

@KeepSuperState
abstract class DataBindingFragment<VDB : ViewDataBinding> : CommonFragment() {
    protected val buryPointContext: BuryPointContextWrapper by lazy(
            LazyThreadSafetyMode.NONE
    ) {
        createBuryPointContext()
    }
    protected var binding: VDB? = null

    override fun decorRootView(rootView: View?): View {
        // A null root leaves binding null, so bindBuryPointContext must tolerate binding == null.
        binding = if (rootView == null) null else {
            DataBindingUtil.bind(rootView)
        }
        try {
            bindBuryPointContext()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.decorRootView(rootView)
    }

    protected fun useBindingComponent(): DataBindingComponent? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding and nulling the field stop the fragment from holding views after they are
        // gone.
        binding?.unbind()

        binding = null
    }

    abstract fun bindBuryPointContext()
    abstract fun createBuryPointContext(): BuryPointContextWrapper

}
