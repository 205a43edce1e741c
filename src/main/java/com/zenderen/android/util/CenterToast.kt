package com.zenderen.android.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/**
 * A short toast in the middle of the screen, shown from any thread.
 */
object CenterToast {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(msg: String?) {
        val context = ApplicationContext.getApplicationContext() ?: return
        mainHandler.post {
            val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
