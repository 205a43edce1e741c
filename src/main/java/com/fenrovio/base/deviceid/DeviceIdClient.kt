/*
 * Supplies a device identifier. From API 29, init asks the Mdid SDK for an OAID and keeps the
 * first id set. It falls back to a random UUID if the SDK fails, returns an unusable id, or gives
 * no answer within five seconds. Below API 29, init returns at once and getDeviceId reads
 * ANDROID_ID. The state lives in the companion, so the first id written serves the whole process.
 */
package com.fenrovio.base.deviceid

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

class DeviceIdClient {
    companion object {
        private const val TAG = "DeviceIdClient"

        private var callback: DeviceIdCallback? = null

        internal var sdkOaid: String? = null

        /**
         * True from API 29 upward, because P is API 28.
         */
        private val isAndroidQ = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

        //创建一个伪随机码，用于初始化失败或等待超时时的返回值
        private val randomId by lazy { UUID.randomUUID().toString() }

        /**
         * Accepts ids longer than five characters that do not parse as the integer zero. Text that
         * is not a number counts as -1 and passes, so "abcdef" passes and "12345" fails on length.
         */
        private fun isIdUseful(id: String?): Boolean {
            return id?.takeIf { it.length > 5 && it.toIntOrNull() ?: -1 != 0 } != null
        }

        internal fun sdkFailed() {
            setDeviceId(randomId)
        }

        private fun callback() {
            callback?.initEnd()
            callback = null
        }

        /**
         * Only the first id is kept, and the callback fires with that write. Later results,
         * including the timeout fallback, are ignored.
         */
        private fun setDeviceId(id: String) {
            if (sdkOaid == null) {
                sdkOaid = id
                callback()
            }
        }

        fun init(context: Context, callback: DeviceIdCallback) {
            if (!isAndroidQ) {
                return
            }

            this.callback = callback

            JLibrary.InitEntry(context)

            val errCode = MdidSdkHelper.InitSdk(context, true) { support, supplier ->
                if (support) {
                    Log.d(TAG, "oaid = ${supplier.oaid}")
                    supplier.oaid
                        ?.takeIf(::isIdUseful)
                        ?.apply {
                            if (sdkOaid == null) {
                                setDeviceId(this)
                            }
                        } ?: sdkFailed()
                } else {
                    sdkFailed()
                }

                //释放资源
                supplier?.shutDown()
            }

            // These InitSdk return codes are treated as failure and set the random id straight
            // away.
            when (errCode) {
                1008611, 1008612, 1008613, 1008615 -> sdkFailed()
            }

            /**
             * 回调在超时前未返回时，设置假id
             */
            GlobalScope.launch {
                // If no id has arrived after five seconds, the random id is stored, which also
                // releases the waiting callback.
                delay(5000L)
                if (sdkOaid == null) {
                    sdkFailed()
                }
            }
        }

        fun getDeviceId(context: Context): String? = try {
            if (isAndroidQ) {
                sdkOaid
            } else {
                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                Log.d(TAG, "under android Q, android id = $androidId")
                // A missing or unusable ANDROID_ID falls back to the random id for the process,
                // the same value getFakeDeviceId returns.
                androidId?.takeIf(::isIdUseful) ?: randomId
            }
        } catch (e: Exception) {
            randomId
        }

        fun getFakeDeviceId(): String = randomId
    }
}
