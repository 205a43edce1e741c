package com.fenrovio.motorpush

import android.content.Context
import android.content.Intent
import pushservice.PushService

/**
 * The app's push client: it registers the device with the push service and hands the token to the
 * app's MotorPushReceiver.
 */
object MotorPushClient {
    const val ACTION_TOKEN = "com.fenrovio.motorpush.TOKEN"
    const val EXTRA_TOKEN = "token"

    /**
     * The push service the token comes from.
     */
    val channel: String = PushService.CHANNEL

    fun start(context: Context) {
        val token = PushService.register(context.packageName)
        context.sendBroadcast(Intent(ACTION_TOKEN).setPackage(context.packageName).putExtra(EXTRA_TOKEN, token))
    }
}
