/*
 * Exposes account operations to React Native JavaScript: reading values for request headers,
 * storing a login, and clearing it. All three methods work on the shared IUserInfoHolder.userInfo
 * object, which TokenHeaderInterceptor also reads. A call to updateUser therefore changes what
 * getCommonHeaderInfo returns and which token headers later HTTP requests carry.
 */
package com.ralrarix.halobus.bridge

import android.util.Log

import com.aliyun.TigerTally.TigerTallyAPI
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.bean.UserInfoEntity
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.util.MemoryUtil
import com.ralrarix.halobus.utils.SharePrefrenceUtil

class RNAccountManagerModule(reactContext: ReactApplicationContext) :
	ReactContextBaseJavaModule(reactContext) {

	override fun getName(): String {
		return "RNAccountManagerModule"
	}

	/**
	 * 获取h5请求公共header
	 */
	@ReactMethod
	fun getCommonHeaderInfo(params: ReadableMap, callBack: Callback) {
		// The vmpSign result is not used. A post passes its body bytes; get, and any other or
		// missing method, passes null.
		when (params.getString("method")) {
			"get" -> {
				TigerTallyAPI.vmpSign(1, null)
			}
			"post" -> {
				TigerTallyAPI.vmpSign(1, params.getString("bodyString")?.toByteArray())
			}
			else -> {
				TigerTallyAPI.vmpSign(1, null)
			}
		}
		val retInfo: WritableMap = Arguments.createMap()
		retInfo.putString("token", IUserInfoHolder.userInfo.token)
		// uid is turned into a string so the JavaScript side always gets text.
		retInfo.putString("uid", IUserInfoHolder.userInfo.uid.toString())
		retInfo.putString("deviceId", MemoryUtil.getDeviceId(MainApplication.getInstance()))
		callBack.invoke(retInfo)
	}

	@ReactMethod
	fun updateUser(map: ReadableMap) {
		try {
			Log.d("Birdge", "==========updateUser========= ,params: $map")
			val token = map.getString("token")
			val uid = map.getString("uid")
			val userInfo = IUserInfoHolder.userInfo
			userInfo.token = token
			userInfo.uid = uid!!.toDouble().toInt()
			// The in-memory object is updated first and then persisted, uid before token.
			SharePrefrenceUtil.getInstance().keep("uid", userInfo.uid)
			SharePrefrenceUtil.getInstance().keep("token", token!!)
		} catch (e: Exception) {
			//NOOP
		}

	}

	@ReactMethod
	fun clearUser(map: ReadableMap, successCallback: Callback) {
		// The map argument is not read. The callback fires with no arguments once clearing
		// returns.
		UserInfoEntity.clearUserInfo()
		Log.d("Birdge", "==========clearUser=========")
		successCallback.invoke()
	}
}
