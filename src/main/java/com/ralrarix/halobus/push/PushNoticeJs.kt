package com.ralrarix.halobus.push

import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ralrarix.halobus.MainApplication

/**
 * Sends push events to JavaScript; nothing is sent before the React context is up.
 */
object PushNoticeJs {
    private fun emit(eventName: String, data: Any?) {
        MainApplication.getInstance().reactNativeHost.reactInstanceManager.currentReactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, data)
    }

    fun noticeJump(jumpUrl: String?) = emit("pushJump", jumpUrl)

    fun noticePushToken(token: String) = emit("pushToken", token)
}
