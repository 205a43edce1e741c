/*
 * Hides the soft keyboard when a touch lands outside the focused EditText, unless the touch lands
 * inside a view tagged to be skipped. findSkips gathers those tagged views from a view tree, and
 * hideIfNecessary takes that list along with each touch event. Hit tests compare the event's raw
 * screen coordinates with each view's on-screen bounds.
 */
package com.fenrovio.base.ui

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.zenderen.android.R
import com.zenderen.android.log.L

object SoftInputPlugin {

    /**
     * A tagged group is added whole and its children are not searched; untagged groups are
     * searched recursively.
     */
    fun findSkips(view: ViewGroup, holder: MutableList<View>) {
        if (view.isSkip()) {
            holder.add(view)
            return
        }
        for (index in 0 until view.childCount) {
            val child = view.getChildAt(index)
            if (child is ViewGroup) {
                findSkips(child, holder)
            } else if (child.isSkip()) {
                holder.add(child)
            }
        }
    }

    private fun View.isSkip(): Boolean {
        return try {
            // Only the String "true" matches; a Boolean tag does not.
            getTag(R.id.skip_input_hide) == "true"
        } catch (e: Exception) {
            L.e(e)
            false
        }
    }

    fun hideIfNecessary(ev: MotionEvent?, currentFocus: View?, skips: List<View>? = null) {
        try {
            // A touch inside any skip view leaves the keyboard as it is.
            skips?.forEach {
                if (it.isViewTouched(ev)) {
                    return
                }
            }
            if (shouldHideInput(currentFocus, ev)) {
                currentFocus?.let { hideSoftInput(it) }
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    private fun View.isViewTouched(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val leftTop = intArrayOf(0, 0)
        getLocationOnScreen(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + height
        val right = left + width
        // Bounds are strict, so for a view at left 100 with width 50, rawX 120 counts as a touch
        // but 100 and 150 do not.
        return event.rawX > left
                && event.rawX < right
                && event.rawY > top
                && event.rawY < bottom
    }

    private fun shouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v is EditText) {
            // A null event counts as not touching, so a focused EditText is then hidden.
            return !v.isViewTouched(event)
        }
        return false
    }

    fun hideSoftInput(v: View?) {
        if (null == v) return
        try {
            val imm: InputMethodManager? =
                v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.let {
                if (it.isActive) {
                    it.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun showSoftInput(v: View) {
        val imm = v.context
            .getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        imm?.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

}
