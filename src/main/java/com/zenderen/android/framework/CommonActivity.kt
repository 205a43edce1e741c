package com.zenderen.android.framework

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Base activity: a subclass sets its layout through handleSetContentView.
 */
abstract class CommonActivity : FragmentActivity() {

    /**
     * Sets the layout as this activity's content, then binds its views.
     */
    protected open fun handleSetContentView(res: Int) {
        setContentView(res)
        handleButterKnifeBinding()
    }

    /**
     * Inflates the layout with no parent, for a subclass that attaches it itself.
     */
    protected open fun inflateContentView(res: Int): View? = layoutInflater.inflate(res, null)

    protected open fun handleButterKnifeBinding() {
    }
}
