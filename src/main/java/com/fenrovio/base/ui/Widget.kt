package com.fenrovio.base.ui

import android.view.View

/**
 * A piece of UI that owns one root view.
 */
abstract class Widget {
    abstract val rootView: View
}
