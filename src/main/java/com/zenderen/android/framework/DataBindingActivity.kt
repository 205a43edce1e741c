/*
 * Base activity that builds its content through data binding and stores the generated binding in
 * binding. Content comes either from handleSetContentView, which installs the layout as the
 * activity's content, or from inflateContentView, which inflates it detached. Both then call
 * bindBuryPointContext, so subclasses can already read binding there.
 */
package com.zenderen.android.framework

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import kotlin.LazyThreadSafetyMode

import osp.leobert.android.magicbox.annotations.KeepSuperState
import osp.leobert.android.tracker.BuryPointContextWrapper

@KeepSuperState
abstract class DataBindingActivity<VDB : ViewDataBinding> : CommonActivity() {
    /**
     * Created by the subclass on first read; LazyThreadSafetyMode.NONE adds no locking around that
     * creation.
     */
    protected val buryPointContext : BuryPointContextWrapper by lazy(
            LazyThreadSafetyMode.NONE
    ) {
        createBuryPointContext()
    }
    protected var binding: VDB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun handleSetContentView(res: Int) {
        super.handleSetContentView(res)
        binding = DataBindingUtil.setContentView(this, res, useBindingComponent())
        bindBuryPointContext()
    }

    override fun inflateContentView(res: Int): View? {
        // The view is inflated with no parent and not attached; the caller must attach
        // binding.root. binding may be null.
        binding = DataBindingUtil.inflate(
                layoutInflater,
                res,
                null,
                false,
                useBindingComponent()
        )
        bindBuryPointContext()
        return binding?.root
    }

    /**
     * Always returns null and cannot be overridden, so both binding calls are passed a null
     * component.
     */
    protected fun useBindingComponent(): DataBindingComponent? {
        return null
    }

    /**
     * Final and empty, so no view injection runs here; views are reached through binding instead.
     */
    protected final override fun handleButterKnifeBinding() {
        /*DataBindingActivity 用dataBinding*/
    }

    abstract fun bindBuryPointContext()
    abstract fun createBuryPointContext(): BuryPointContextWrapper


}
