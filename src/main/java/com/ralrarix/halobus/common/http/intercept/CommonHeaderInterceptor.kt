/*
 * An OkHttp interceptor that adds fixed client-identity headers to every request it sees:
 * platform, device maker with the encoded model, a constant package name, the build channel, the
 * SDK level and the running app's package name. It only adds headers and leaves URL and body
 * unchanged.
 */
package com.ralrarix.halobus.common.http.intercept

import com.zenderen.android.util.DeviceUtil
import com.ralrarix.halobus.MainApplication
import com.meituan.android.walle.WalleChannelReader

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 通用的 header 设置
 */
class CommonHeaderInterceptor : Interceptor {

	companion object {
		const val PACKAGE_NAME = "com.ralrarix.halobus"
	}

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val originalRequest: Request = chain.request()
		// The channel is read by WalleChannelReader, with "local" as the fallback, and a fixed
		// suffix is appended.
		val channel = WalleChannelReader.getChannel(MainApplication.getInstance(), "local") + "%2Bcom.jdd.haloenterprise"
		val requestBuilder = originalRequest.newBuilder()
		requestBuilder.addHeader("platform", "1")
			.addHeader("os", DeviceUtil.getDeviceManufacturer() + ":" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8"))
			.addHeader("mfgr", PACKAGE_NAME)
			.addHeader("channel", channel)
			.addHeader("osversion", android.os.Build.VERSION.SDK_INT.toString())
		requestBuilder.addHeader("bundleId", MainApplication.getInstance().packageName)
		return chain.proceed(requestBuilder.build())
	}
}
