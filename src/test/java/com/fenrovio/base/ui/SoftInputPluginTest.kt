/*
 * Checks SoftInputPlugin on a dialog layout. findSkips collects views tagged skip_input_hide.
 * hideIfNecessary keeps the keyboard up for touches on the EditText or on a skip view, but hides
 * it for a touch elsewhere. ActiveInputMethodManager makes the shadow input method report itself
 * active, so the show and hide calls take effect.
 */
package com.fenrovio.base.ui

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenderen.android.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager

/** Robolectric's input method is never active; the keyboard of a device with one is. */
@Implements(InputMethodManager::class)
class ActiveInputMethodManager : ShadowInputMethodManager() {
    @Implementation
    public override fun isActive() = true
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ActiveInputMethodManager::class])
class SoftInputPluginTest {
    @Test
    fun aTouchOutsideTheEditTextHidesTheKeyboardUnlessOnASkip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = EditText(activity)
        val other = View(activity)
        // A tagged container with a tagged child: findSkips should list only the container.
        val skip = FrameLayout(activity).apply {
            setTag(R.id.skip_input_hide, "true")
            addView(View(activity).apply { setTag(R.id.skip_input_hide, "true") })
        }
        val tagged = View(activity).apply { setTag(R.id.skip_input_hide, "true") }
        // Four rows of height 100 stacked vertically, so each touch lands in one row only.
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            listOf(edit, other, skip, FrameLayout(activity).apply { addView(tagged) }).forEach { addView(it, MATCH_PARENT, 100) }
        }
        // Offsets the dialog window; touch() uses on-screen locations, so the hit test is
        // exercised in screen coordinates.
        Dialog(activity).apply { setContentView(root); window!!.attributes.y = 200 }.show()
        // Runs pending work on the main looper so the views have positions before they are
        // touched.
        shadowOf(Looper.getMainLooper()).idle()

        val skips = mutableListOf<View>()
        SoftInputPlugin.findSkips(root, skips)
        // The untagged FrameLayout is searched into, which yields tagged; the child of skip is not
        // added.
        assertEquals(listOf(skip, tagged), skips)

        // An ACTION_DOWN 5 px inside the view's top-left corner on screen.
        fun touch(view: View): MotionEvent {
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, location[0] + 5f, location[1] + 5f, 0)
        }
        val imm = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        edit.requestFocus()
        SoftInputPlugin.showSoftInput(edit)
        SoftInputPlugin.hideIfNecessary(touch(skip), edit, skips)
        SoftInputPlugin.hideIfNecessary(touch(edit), edit, skips)
        assertTrue(imm.isSoftInputVisible)
        SoftInputPlugin.hideIfNecessary(touch(other), edit, skips)
        assertFalse(imm.isSoftInputVisible)
    }
}
