/*
 * Robolectric tests of push handling, read through the event recorder of the React context. setUp
 * starts MainActivity, whose ReactActivity base creates that context, and keeps the recorder's
 * live list, so later events show up in events. One test checks that the push token reaches both
 * JavaScript and the server's /push/token reports. The other checks that PushAwakeActivity hands
 * off to MainActivity and that the URI's jumpUrl then reaches JavaScript.
 */
package com.ralrarix.halobus.push

import android.content.Intent
import android.net.Uri
import com.fenrovio.motorpush.MotorPushClient
import com.ralrarix.halobus.MainActivity
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.startStandIn
import com.ralrarix.halobus.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pushservice.PushService
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var events: List<Array<Any>>

    @Before
    fun setUp() {
        startStandIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This is the Recorder's own list, not a copy, so events emitted after setUp appear in it.
        events = (activity.application as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext.emitter.events
    }

    @Test
    fun theTokenIsReportedAndSentToJavaScript() {
        val app = MainApplication.getInstance()
        IUserInfoHolder.userInfo.apply { uid = 12; token = "t12" }
        MotorPushClient.start(app)
        // PushService.register keeps one token per package name through computeIfAbsent, so this
        // returns the same token the client gets for this package.
        val token = PushService.register(app.packageName)
        waitFor { events.any { it[0] == "pushToken" } }
        assertEquals(listOf("pushToken", token), events.last().toList())
        val report = StandInServer.pushReports.last()
        // The channel is PushService.CHANNEL, and the uid arrives as the form string "12".
        assertEquals(listOf(token, "standin", "12"), listOf(report["pushToken"], report["pushChannel"], report["uid"]))
    }

    @Test
    fun awakeOpensTheHomeAndSendsTheJump() {
        // The ext query value is raw, unencoded JSON, and its jumpUrl is what the pushJump event
        // must carry.
        val uri = Uri.parse("""halobus://push?ext={"jumpUrl":"page/7"}""")
        val awake = Robolectric.buildActivity(PushAwakeActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(awake).nextStartedActivity.component!!.className)
        assertTrue(awake.isFinishing)
        // Waits up to the 4000 limit for the first event, since the jump is sent after
        // MainActivity is started.
        waitFor(4000) { events.isNotEmpty() }
        assertEquals(listOf("pushJump", "page/7"), events.last().toList())
    }
}
