package com.zenderen.android.framework

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * A popup showing contentView; its views, listeners and data are set up once, when it is made.
 */
abstract class BasePopupWindow(protected val context: Context, contentView: View, width: Int, height: Int) :
    PopupWindow(contentView, width, height) {

    init {
        initView()
        initListener()
        initData()
    }

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()
}
