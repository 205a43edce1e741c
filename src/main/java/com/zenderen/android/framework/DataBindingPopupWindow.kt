/*
 * Popup window whose content is the root of a caller-supplied view binding, sized to wrap content
 * unless w and h are given. Its three init hooks are final and empty, since the views already
 * exist in binding.
 */
package com.zenderen.android.framework

import android.content.Context
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class DataBindingPopupWindow<T : ViewBinding>(
    context: Context, val binding: T,
    w: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    h: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : BasePopupWindow(context, binding.root, w, h){

    final override fun initView() {

    }

    final override fun initListener() {

    }

    final override fun initData() {

    }

}
