/*
 * Exposes the binding's root as the widget view; setState changes the binding, then flushes
 * pending bindings at once.
 */
package com.fenrovio.base.ui

import android.view.View

import androidx.databinding.ViewDataBinding

open class StatefulWidget<T : ViewDataBinding>(val binding : T) : Widget() {

    override val rootView: View
        get() = binding.root

    fun setState(stateFn: (T) -> Unit) {
        stateFn(binding)
        // 更新布局
        binding.executePendingBindings()
    }

}
