/*
 * Uploads a local ride file to an OSS bucket and downloads an object from it, fetching temporary
 * STS credentials from the forum API before every transfer. Both public methods go through
 * getOssSign, which runs the sign request on the io scheduler and hands a validated OssSignDto or
 * an error message to a GetSignListener. The success callback builds a new OSS client from those
 * credentials and does a blocking put or get on that same io thread. Results reach the caller only
 * through the optional listener; the returned Disposable belongs to the sign subscription.
 */
package com.ralrarix.halobus.common.util

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.zenderen.android.http.RetrofitException
import com.zenderen.android.util.TimeUtil
import com.ralrarix.halobus.MainApplication
import com.ralrarix.halobus.api.ForumApi
import com.ralrarix.halobus.bean.OssSignDto
import com.ralrarix.halobus.common.IConfigsHolder
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.http.CommonRetrofitSubscriber
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

class OssClient {

    /**
     * Both the upload and the download requests use this bucket, though their clients use
     * different endpoints.
     */
    private val bucketName = "jddmoto"

    /**
     * The object key has the form trace/<yyyyMMdd day>/<uid>_<millis>.zip, so uid 42 at millis
     * 1000 gives trace/<day>/42_1000.zip; the millisecond suffix keeps keys from one user apart.
     */
    fun asyncUploadRidingData(filePath: String, listener: OssUploadListener?): Disposable {
        return getOssSign(object : GetSignListener {
            override fun onSuccess(data: OssSignDto) {
                val oss = initClient(data)
                try {
                    val now = System.currentTimeMillis()
                    val fileName = "trace/" + TimeUtil.getTime(now, SimpleDateFormat("yyyyMMdd", Locale.getDefault())) +
                            "/" + IUserInfoHolder.userInfo.uid + "_" + now + ".zip"
                    val put = PutObjectRequest(bucketName, fileName, filePath)
                    // putObject blocks, which is acceptable only because the sign callback is
                    // already delivered on an io thread.
                    oss.putObject(put)
                    // The listener gets the object key, not a URL; any exception goes to onFailure
                    // with its message, or a fixed text when that message is null.
                    listener?.onSuccess(fileName)
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener?.onFailure(e.message ?: "文件无法上传！")
                }
            }

            override fun onFailure(msg: String) {
                listener?.onFailure(msg)
            }
        })
    }

    /**
     * The object is copied into rideFile, replacing any earlier content because append is false.
     */
    fun asyncDownloadRidingData(objectKey: String, rideFile: File, listener: OssDownloadListener?): Disposable {
        return getOssSign(object : GetSignListener {
            override fun onSuccess(data: OssSignDto) {
                val oss = initRidingDownloadClient(data)
                val get = GetObjectRequest(bucketName, objectKey)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    val ossObject = oss.getObject(get)
                    inputStream = ossObject.objectContent
                    outputStream = FileOutputStream(rideFile, false)
                    // Copies in 1024-byte chunks until read returns -1, flushing after each chunk.
                    val buffer = ByteArray(1024)
                    var count: Int
                    inputStream.run {
                        while (true) {
                            count = read(buffer)
                            if (count == -1) {
                                break
                            }
                            outputStream.write(buffer, 0, count)
                            outputStream.flush()
                        }
                    }
                    outputStream.close()
                    inputStream.close()
                    // The listener gets the same File it passed in, now filled with the object's
                    // bytes.
                    listener?.onSuccess(rideFile)
                } catch (e: ClientException) {
                    listener?.onFailure("网络异常！")
                } catch (e: ServiceException) {
                    listener?.onFailure("服务异常！")
                } catch (e: IOException) {
                    listener?.onFailure("数据写入异常！")
                } finally {
                    outputStream?.close()
                    inputStream?.close()
                }
            }

            override fun onFailure(msg: String) {
                listener?.onFailure(msg)
            }
        })
    }

    /**
     * Both subscribeOn and observeOn are io, so signListener callbacks, and the network transfer
     * they start, run off the main thread.
     */
    private fun getOssSign(signListener: GetSignListener): Disposable {
        //获取签名
        return ForumApi.Factory.getApi().postForGetOssSign(IUserInfoHolder.userInfo.uid.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(object : CommonRetrofitSubscriber<OssSignDto>() {
                    override fun onSuccess(data: OssSignDto?) {
                        // A null DTO, or one whose isUseful check fails, is turned into a fixed
                        // failure message instead of being passed on.
                        if (data != null && data.isUseful()) {
                            signListener.onSuccess(data)
                        } else {
                            signListener.onFailure("sign为空")
                        }
                    }

                    override fun onFailure(e: RetrofitException?) {
                        super.onFailure(e)
                        // The listener gets the exception's msg, or a fixed unknown-error text
                        // when the exception is null.
                        signListener.onFailure(e?.msg ?: "未知错误")
                    }

                    override fun onTokenInvalid() {
                        super.onTokenInvalid()
                        // The base class handles the invalid token first, then the caller gets a
                        // message asking the user to log in again.
                        signListener.onFailure("身份已失效！请重新登录")
                    }
                })
    }

    companion object {
        /**
         * Builds a new client on every call from the STS key id, secret and token, pointed at
         * ossEndpoint.
         */
        fun initClient(data: OssSignDto): OSS {
            //sts token的方式
            val credentialProvider = OSSStsTokenCredentialProvider(data.accessKeyId, data.accessKeySecret, data.stsToken)
            return OSSClient(MainApplication.getInstance(), IConfigsHolder.sConfigs.ossEndpoint, credentialProvider)
        }

        /**
         * Same as initClient except that it uses ridingDownloadEndpoint.
         */
        fun initRidingDownloadClient(data: OssSignDto): OSS {
            //sts token的方式
            val credentialProvider = OSSStsTokenCredentialProvider(data.accessKeyId, data.accessKeySecret, data.stsToken)
            return OSSClient(MainApplication.getInstance(), IConfigsHolder.sConfigs.ridingDownloadEndpoint, credentialProvider)
        }
    }
}
