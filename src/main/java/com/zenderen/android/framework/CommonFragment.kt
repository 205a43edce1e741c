package com.zenderen.android.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base fragment: inflates getLayoutId() and hands the view to decorRootView.
 */
abstract class CommonFragment : Fragment() {

    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        decorRootView(inflater.inflate(getLayoutId(), container, false))

    /**
     * Gives the view the fragment shows; the base shows the inflated view as it is.
     */
    open fun decorRootView(rootView: View?): View = rootView ?: View(requireContext())
}
