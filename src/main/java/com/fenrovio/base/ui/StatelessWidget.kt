/*
 * Supplies a ready-made view, with no binding, as the root view.
 */
package com.fenrovio.base.ui

import android.view.View

open class StatelessWidget(override val rootView: View) : Widget()
