package com.zenderen.android.util

import android.content.Context

/**
 * The application context, set once at start.
 */
object ApplicationContext {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context? = context
}
