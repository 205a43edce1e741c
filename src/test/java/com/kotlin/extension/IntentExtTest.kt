/*
 * Checks the Intent and Activity extensions. putExtraVararg stores each pair by its value's type
 * and throws IllegalArgumentException on unsupported types. toActivity and launchActivity start
 * intents that the activity's shadow records.
 */
package com.kotlin.extension

import android.app.Activity
import android.content.Intent
import com.ralrarix.halobus.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentExtTest {
    @Test
    fun putExtraVarargStoresEachTypeAndRejectsOthers() {
        // A null value is accepted and reads back as null.
        val intent = Intent().putExtraVararg("s" to "text", "i" to 3, "flags" to booleanArrayOf(true), "n" to null)
        assertEquals("text", intent.getStringExtra("s"))
        assertEquals(3, intent.getIntExtra("i", 0))
        assertTrue(intent.getBooleanArrayExtra("flags")!![0])
        assertNull(intent.getStringExtra("n"))
        // A plain Any has no extra type to map to.
        assertThrows(IllegalArgumentException::class.java) { Intent().putExtraVararg("x" to Any()) }
    }

    @Test
    fun toActivityAndLaunchActivityStartTheIntent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The key id is given twice; the later pair, 2, is the one read back.
        activity.toActivity(activity, MainActivity::class.java, "id" to 1, "id" to 2)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("id", 0))
        Intent(Intent.ACTION_VIEW).launchActivity(activity)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }
}
