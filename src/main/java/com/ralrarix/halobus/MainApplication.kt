package com.ralrarix.halobus

import android.app.Application
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.fenrovio.base.deviceid.DeviceIdCallback
import com.fenrovio.base.deviceid.DeviceIdClient
import com.fenrovio.libfilesystem.FileSystem
import com.fenrovio.motorpush.MotorPushClient
import com.ralrarix.halobus.bridge.AppReactPackage
import com.ralrarix.halobus.common.appinit.GlobalConfigsInitializer
import com.ralrarix.halobus.common.appinit.ShareInitializer
import com.ralrarix.halobus.common.appinit.UserInfoInitializer
import com.ralrarix.halobus.common.update.DownLoadBroadcastReceiver
import com.zenderen.android.log.L
import com.zenderen.android.util.ApplicationContext

class MainApplication : Application(), ReactApplication {

    private val reactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(AppReactPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

    override fun onCreate() {
        super.onCreate()
        instance = this
        ApplicationContext.init(this)
        FileSystem.init(this)
        DeviceIdClient.init(this, object : DeviceIdCallback {
            override fun initEnd() {
                L.d(TAG, "device id settled")
            }
        })
        listOf(UserInfoInitializer(), GlobalConfigsInitializer.getInstance(), ShareInitializer.getInstance())
            .forEach {
                L.d(TAG, "init ${it.moduleName()}")
                it.initialize(this)
            }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            DownLoadBroadcastReceiver(), IntentFilter(DownLoadBroadcastReceiver::class.java.simpleName)
        )
        MotorPushClient.start(this)
    }

    companion object {
        private const val TAG = "MainApplication"
        private lateinit var instance: MainApplication

        @JvmStatic
        fun getInstance(): MainApplication = instance
    }
}
