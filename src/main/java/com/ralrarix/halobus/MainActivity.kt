package com.ralrarix.halobus

import com.facebook.react.ReactActivity

/**
 * The React Native host's activity: the app's pages are its JavaScript component.
 */
class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "halobus"
}
