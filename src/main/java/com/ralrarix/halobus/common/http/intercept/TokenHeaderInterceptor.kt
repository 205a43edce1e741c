/*
 * An OkHttp interceptor that adds token and uid headers from the shared IUserInfoHolder.userInfo
 * when a login is present.
 */
package com.ralrarix.halobus.common.http.intercept

import com.ralrarix.halobus.common.IUserInfoHolder

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一设置token header
 */
class TokenHeaderInterceptor : Interceptor {
	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		val token = IUserInfoHolder.userInfo.token
		val uid = IUserInfoHolder.userInfo.uid
		// A null or blank token, or a uid below 1 such as 0, counts as no login, and the request
		// passes through unchanged.
		if (token == null || token.isBlank() || uid < 1) {
			return chain.proceed(request)
		}
		val requestWithToken = request.newBuilder()
			.addHeader("token", token)
			.addHeader("uid", uid.toString())
			.build()
		return chain.proceed(requestWithToken)
	}
}
