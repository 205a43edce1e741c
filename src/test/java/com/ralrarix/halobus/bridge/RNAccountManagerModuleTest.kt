/*
 * Calls RNAccountManagerModule through the React bridge as JavaScript would, and checks that
 * updateUser and clearUser persist the user. Each test clears or reloads the in-memory user with
 * UserInfoInitializer, then reads the user and the headers from getCommonHeaderInfo.
 */
package com.ralrarix.halobus.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.ralrarix.halobus.MainActivity
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.appinit.UserInfoInitializer
import com.ralrarix.halobus.common.util.MemoryUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RNAccountManagerModuleTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The React context that MainApplication started along with the activity.
     */
    private val js: ReactApplicationContext =
        (activity.application as MainApplication).reactNativeHost.reactInstanceManager.currentReactContext

    private fun map(vararg entries: Pair<String, String>) = Arguments.createMap().apply {
        entries.forEach { putString(it.first, it.second) }
    }

    /** As JavaScript calls NativeModules.RNAccountManagerModule[method](args). */
    private fun call(method: String, vararg args: Any) = js.callNativeMethod("RNAccountManagerModule", method, *args)

    /**
     * The callback must run before callNativeMethod returns, or answer stays null.
     */
    private fun header(method: String): ReadableMap {
        var answer: ReadableMap? = null
        call("getCommonHeaderInfo", map("method" to method, "bodyString" to "{}"), Callback { answer = it[0] as ReadableMap })
        return answer!!
    }

    @Test
    fun updateUserKeepsTheUserAndHeadersCarryIt() {
        // The uid is sent as the text 42.0 and reads back as 42.
        call("updateUser", map("uid" to "42.0", "token" to "t42"))
        // Clears the in-memory user, so the reload has to come from what updateUser stored.
        IUserInfoHolder.userInfo.apply { uid = 0; token = null }
        UserInfoInitializer().initialize(activity.application)
        for (method in listOf("get", "post")) {
            val answer = header(method)
            assertEquals(listOf("t42", "42", MemoryUtil.getDeviceId(activity)),
                listOf("token", "uid", "deviceId").map { answer.getString(it) })
        }

        // An update with only a token leaves the stored user as it was: uid 42, token t42.
        call("updateUser", map("token" to "t7"))
        UserInfoInitializer().initialize(activity.application)
        assertEquals(listOf(42, "t42"), IUserInfoHolder.userInfo.run { listOf(uid, token) })
    }

    @Test
    fun clearUserEmptiesTheUserForTheNextStart() {
        call("updateUser", map("uid" to "42", "token" to "t42"))
        call("clearUser", map(), Callback { })
        UserInfoInitializer().initialize(activity.application)
        assertEquals(0, IUserInfoHolder.userInfo.uid)
        assertNull(IUserInfoHolder.userInfo.token)
        // The cleared user's uid header reads 0 rather than being absent.
        assertEquals("0", header("get").getString("uid"))
    }
}
