/*
 * Handles a tap on a push notification. Each time it resumes, it opens MainActivity and finishes
 * itself. On a background thread it waits two seconds, reads the JSON after "ext=" in the intent's
 * data URI, and passes its jumpUrl to PushNoticeJs.
 */
package com.ralrarix.halobus.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zenderen.android.util.GsonUtil
import com.ralrarix.halobus.MainActivity

/**
 * 解析通知栏的跳转协议
 */
class PushAwakeActivity : Activity() {


    private val tag = PushAwakeActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Running from onResume means each resume opens MainActivity again and starts another jump
        // thread.
        handlerData()
    }

    private fun handlerData() {
        goHome()

        val thread = Thread {
            try {
                // 等待主页启动后再分发跳转
                Thread.sleep(2000)
                val uri = intent.data
                if (uri != null && uri.toString().contains("ext=")) {
                    // Takes the text between the first "ext=" and any later one, so "x?ext={...}"
                    // yields "{...}".
                    val strUri = uri.toString().split("ext=")[1]
                    if (!strUri.isNullOrBlank()) {
                        val jumpData = GsonUtil.fromJson(strUri, JumpData::class.java)
                        if (jumpData != null && !TextUtils.isEmpty(jumpData.jumpUrl)) {
                            PushNoticeJs.noticeJump(jumpData.jumpUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        thread.start()

        finish()
    }

    private fun goHome() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

}
