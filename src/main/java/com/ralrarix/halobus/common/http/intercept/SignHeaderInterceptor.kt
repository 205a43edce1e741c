/*
 * An OkHttp interceptor that stamps each request with timestamp and deviceId headers and, for some
 * requests, adds a sign header. The sign is computed over those two values plus short query and
 * form parameters. The signing secret is resolved once at construction: an AES key is loaded from
 * the keystore under a name derived from the package name, or created from Secret and stored, and
 * is then used to decrypt the HTTP sign secret. intercept picks a builder by method and body type.
 * Each builder fills a sorted TreeMap and calls generateSign, whose output depends on that key
 * order.
 */
package com.ralrarix.halobus.common.http.intercept

import android.text.TextUtils

import com.zenderen.android.log.L
import com.zenderen.android.util.EncryptHelper
import com.zenderen.android.util.Md5
import com.zenderen.secret.Secret
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.common.util.MemoryUtil

import java.io.IOException
import java.util.Locale
import java.util.TreeMap

import javax.crypto.SecretKey

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 简单的签名
 */
class SignHeaderInterceptor : Interceptor {

	companion object {
		private const val EXCLUDE_PARAM_KEY1 = "action"
		private const val EXCLUDE_HOST_1 = "res.static-assets.example"
		private const val PARAM_SIGN = "sign"
		private const val HEADER_TIME_STAMP = "timestamp"
		private const val HEADER_DEVICE_ID = "deviceId"
		private const val TAG = "SignHeaderInterceptor"
	}

	/**
	 * This is set once in init. If decryption fails it is empty, and signs are then computed with
	 * nothing around the parameters.
	 */
	private val secret: String

	init {
		val androidKeyStore = EncryptHelper.hashKeyName(MainApplication.getInstance().packageName) ?: "limit"
		var aesKey = EncryptHelper.loadKeyFromKeystore(androidKeyStore, null, null)
		// When no key is stored yet, one is derived and saved, so later instances load the same
		// key.
		if (aesKey == null) {
			aesKey = EncryptHelper.AesHelper.getKey(Secret.getSecretKey())
			EncryptHelper.saveKeyInKeystore(null, null, androidKeyStore, aesKey)
		}
		secret = getSecret(aesKey) ?: ""
	}

	private fun getSecret(aesKey: SecretKey) : String? {
		var secret: String? = null
		try {
			secret = EncryptHelper.AesHelper.decrypt(Secret.getHttpSignSecret(), aesKey)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return secret
	}

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val originalRequest = chain.request()
		val requestBuilder = originalRequest.newBuilder()
		val timeStamp = System.currentTimeMillis().toString()
		requestBuilder.addHeader(HEADER_TIME_STAMP, timeStamp)
		val params = TreeMap<String, String>()
		// The same timestamp string goes into the header and the signed map, so the two always
		// match.
		params[HEADER_TIME_STAMP] = timeStamp
		val deviceId = MemoryUtil.getDeviceId(MainApplication.getInstance())
		requestBuilder.addHeader(HEADER_DEVICE_ID, deviceId)
		params[HEADER_DEVICE_ID] = deviceId

		val requestBody = originalRequest.body()
		// Only GET and POST can get a sign. Other methods carry only timestamp and deviceId.
		when (originalRequest.method()) {
			"GET" -> {
				// A GET that has a body gets the two headers but no sign.
				if (requestBody == null) {
					buildNormalRequest(originalRequest, params, requestBuilder)
				}
			}
			"POST" -> {
				if (requestBody != null) {
					// A FormBody signs query plus form fields, and a multipart body gets no sign.
					// Any other body is signed like a GET only when it serializes to an empty
					// string, so a non-empty JSON body gets no sign.
					when (requestBody) {
						is FormBody -> {
							buildPostWithQueryRequest(requestBody, originalRequest, params, requestBuilder)
						}
						is MultipartBody -> {
						}
						else -> {
							if (TextUtils.isEmpty(bodyToString(requestBody))) {
								buildNormalRequest(originalRequest, params, requestBuilder)
							}
						}
					}
				}
			}
		}
		val newRequest = requestBuilder.build()
		return chain.proceed(newRequest)
	}

	private fun generateSign(params: TreeMap<String, String>): String {
		val stringBuilder = StringBuilder()
		// The secret wraps the text on both sides. With params {deviceId=d1, timestamp=100}, the
		// hashed text is secret + "deviceIdd1timestamp100" + secret, with keys in ascending order
		// and empty values skipped.
		stringBuilder.append(secret)//secret
		val keySet = params.navigableKeySet()
		for (key in keySet) {
			if (!TextUtils.isEmpty(params[key])) {
				stringBuilder.append(key).append(params[key])
			}
		}
		stringBuilder.append(secret)//密钥
		// The Md5.calculateMD5 result is uppercased with the default locale.
		val sign = Md5.calculateMD5(stringBuilder.toString()).toUpperCase(Locale.getDefault())
		L.d(TAG, "sign-->$sign")
		return sign
	}

	private fun createParamsMap(originalRequest: Request, params: TreeMap<String, String>) {
		val httpUrl = originalRequest.url()
		val keySet = httpUrl.queryParameterNames()
		for (key in keySet) {
			// The action parameter and empty names are skipped. For a repeated name,
			// queryParameter returns only the first value.
			if (!TextUtils.isEmpty(key) && EXCLUDE_PARAM_KEY1 != key) {
				val queryParameter = httpUrl.queryParameter(key)
				if (!TextUtils.isEmpty(queryParameter)) {
					// Query values must be at most 49 characters, while createFormMap allows 50. A
					// 50-character value is signed from a form but not from a query.
					if (queryParameter.length < 50) { //只加入 value 小于50的 param
						params[key] = queryParameter
					}
				}
			}
		}
	}

	private fun bodyToString(requestBody: RequestBody?): String {
		return try {
			val buffer = Buffer()
			// Any IOException yields "", which makes intercept treat the body as empty and sign
			// it.
			requestBody?.writeTo(buffer)
			buffer.readUtf8()
		} catch (e: IOException) {
			""
		}
	}

	private fun buildPostWithQueryRequest(requestBody: RequestBody, originalRequest: Request, params: TreeMap<String, String>, requestBuilder: Request.Builder) {
		createParamsMap(originalRequest, params)
		// Query entries go in first, so a form field with the same name overwrites them.
		createFormMap((requestBody as FormBody), params)
		val sign = generateSign(params)
		requestBuilder.addHeader(PARAM_SIGN, sign)
	}

	private fun createFormMap(formBody: FormBody, params: TreeMap<String, String>) {
		for (i in 0 until formBody.size()) {
			val encodeName = formBody.name(i)
			if (!TextUtils.isEmpty(encodeName) && EXCLUDE_PARAM_KEY1 != encodeName) {
				val encodeValue = formBody.value(i)
				if (!TextUtils.isEmpty(encodeValue) && encodeValue.length <= 50) {
					// For a repeated form name, the last value that passes the checks wins.
					params[encodeName] = encodeValue
				}
			}
		}
	}

	private fun buildFormRequest(requestBody: RequestBody, params: TreeMap<String, String>, requestBuilder: Request.Builder) {
		createFormMap((requestBody as FormBody), params)
		val sign = generateSign(params)
		requestBuilder.addHeader(PARAM_SIGN, sign)
	}

	private fun buildNormalRequest(originalRequest: Request, params: TreeMap<String, String>, requestBuilder: Request.Builder) {
		// A request is left unsigned when EXCLUDE_HOST_1 appears anywhere in its full URL, not
		// only in the host.
		val requestUrl = originalRequest.url().url().toString()
		//包含以下host 不用签名
		if (requestUrl.contains(EXCLUDE_HOST_1)) {

		} else {
			createParamsMap(originalRequest, params)
			val sign = generateSign(params)
			requestBuilder.addHeader(PARAM_SIGN, sign)
		}
	}
}
