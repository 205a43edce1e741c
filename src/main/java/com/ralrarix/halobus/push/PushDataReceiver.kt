/*
 * Receives the push token from MotorPushReceiver and reports it. updatePushToken passes the token
 * to PushNoticeJs, then posts it to the server with the user id, the push channel and the install
 * channel.
 */
package com.ralrarix.halobus.push

import android.content.Context
import android.text.TextUtils
import com.zenderen.android.http.RxSchedulers
import com.zenderen.android.log.L
import com.google.gson.JsonObject
import com.fenrovio.motorpush.MotorPushClient
import com.fenrovio.motorpush.MotorPushReceiver
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.api.OtherApi
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.http.CommonRetrofitSubscriber
import com.meituan.android.walle.WalleChannelReader

class PushDataReceiver : MotorPushReceiver() {

    private val tag = PushDataReceiver::class.java.simpleName

    override fun onToken(context: Context?, token: String) {
        L.d(tag, "get token = $token")
        updatePushToken(token)
    }

    companion object {
        /**
         * 上报推送token
         */
        fun updatePushToken(token: String) {
            PushNoticeJs.noticePushToken(token)
            // When no Walle channel is written in the package, the value is "local". "%2B" is the
            // URL-encoded plus sign joining it to the fixed suffix.
            val channel = WalleChannelReader.getChannel(MainApplication.getInstance(), "local") + "%2Bcom.jdd.haloenterprise"
            // A logged-out user, meaning one with an empty token, is reported with an empty uid.
            val uid = if (TextUtils.isEmpty(IUserInfoHolder.userInfo.token)) "" else IUserInfoHolder.userInfo.uid.toString()

            OtherApi.Factory.getApi().postInfoForTestAndPush(uid, uid, token, MotorPushClient.channel, "21", channel)
                    .compose(RxSchedulers.applyFlowableIo())
                    .subscribe(object : CommonRetrofitSubscriber<JsonObject>() {
                        // Returns true for every result code.
                        override fun needInterceptFailureMsg(resultCode: Int): Boolean {
                            return true
                        }

                        // A successful report needs no further handling.
                        override fun onSuccess(data: JsonObject) {

                        }

                    })
        }
    }


}
