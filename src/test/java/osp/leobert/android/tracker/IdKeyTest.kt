/*
 * idKey on a resource id must join its entry name and the other id's entry name with an
 * underscore, read through the application's resources.
 */
package osp.leobert.android.tracker

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IdKeyTest {
    @Test
    fun idKeyJoinsBothEntryNames() {
        assertEquals("text1_text2", android.R.id.text1.idKey(android.R.id.text2, RuntimeEnvironment.getApplication()))
    }
}
