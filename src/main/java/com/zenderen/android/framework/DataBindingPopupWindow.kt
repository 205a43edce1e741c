package com.zenderen.android.framework

import android.content.Context

import androidx.viewbinding.ViewBinding

abstract class DataBindingPopupWindow<T : ViewBinding>(
    context: Context, binding: T,
    w: Int = -2,
    h: Int = -2
) : BasePopupWindow(context, binding.root, w, h){
    val binding = binding

    /**
     * Final and empty; all setup goes through binding.
     */
    final override fun initView() {

    }

    final override fun initListener() {

    }

    final override fun initData() {

    }

}
