package com.fenrovio.motorpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Declared in the app's manifest for MotorPushClient.ACTION_TOKEN.
 */
abstract class MotorPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val token = intent.getStringExtra(MotorPushClient.EXTRA_TOKEN)
        if (intent.action == MotorPushClient.ACTION_TOKEN && token != null) {
            onToken(context, token)
        }
    }

    abstract fun onToken(context: Context?, token: String)
}
