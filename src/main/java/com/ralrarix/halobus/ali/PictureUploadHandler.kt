/*
 * Uploads a list of picture paths to Alibaba OSS one at a time and hands the resulting server
 * paths back through a PictureHandlerListener. startUpload first requests an OSS signature from
 * ForumApi and builds a client from it. upload then walks the list by index, starting each step
 * only after the previous picture's request succeeds. Each local picture is written to a temporary
 * cache file, put into the configured bucket and passed to the watermark endpoint, whose returned
 * path replaces its entry in mImageList. Every subscription goes into mDisposableHelper, which
 * onDestroy disposes.
 */
package com.ralrarix.halobus.ali

import android.net.Uri
import android.text.TextUtils
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.zenderen.android.http.Result
import com.zenderen.android.http.RetrofitException
import com.zenderen.android.http.RxSchedulers
import com.zenderen.android.util.GsonUtil
import com.zenderen.android.util.RxDisposableHelper
import com.zenderen.android.util.TimeUtil
import com.google.gson.JsonElement
import com.fenrovio.libfilesystem.FileSystem
import com.ralrarix.halobus.api.ForumApi
import com.ralrarix.halobus.bean.ImageUploadExt
import com.ralrarix.halobus.bean.OssSignDto
import com.ralrarix.halobus.common.IConfigsHolder
import com.ralrarix.halobus.common.IUserInfoHolder
import com.ralrarix.halobus.common.http.CommonRetrofitSubscriber
import com.ralrarix.halobus.common.ui.selectimg.FileUtils
import com.ralrarix.halobus.common.util.OssClient
import com.ralrarix.halobus.common.util.storage.StoragePathManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class PictureUploadHandler(
    imageList: List<String>,
    private var compress: Boolean,
    private var mHandlerListener: PictureHandlerListener
) {

    private var mWaterMarker: Boolean = false
    /**
     * Starts as a copy of the constructor list; upload overwrites entries in place, so it doubles
     * as the result list.
     */
    private val mImageList: ArrayList<String> = arrayListOf()
    /**
     * Keys are the paths returned by the watermark call; values are the non-empty img300 strings
     * parsed from that response's ext.
     */
    private val img300Cache = hashMapOf<String, String>()

    private val mDisposableHelper = RxDisposableHelper()

    init {
        mImageList.addAll(imageList)
    }

    /**
     * Exposed so the owner can add or dispose subscriptions alongside the ones created here.
     */
    fun getMDisposableHelper(): RxDisposableHelper {
        return mDisposableHelper
    }

    private fun uploadFailedAndReport(list: ArrayList<String>, errMsg: String) {
        mHandlerListener.uploadFailed(list, errMsg)
    }

    private fun initOssClient() {
        val o = ForumApi.Factory.getApi().postForGetOssSign(IUserInfoHolder.userInfo.uid.toString())
            .compose(RxSchedulers.applyFlowableIo())
            .subscribeWith(object : CommonRetrofitSubscriber<OssSignDto?>() {
                override fun onSuccess(data: OssSignDto?) {
                    // upload returns Unit, so successful is null only when data is null or
                    // isUseful() is false, which is the case reported below.
                    val successful = data?.takeIf { it.isUseful() }?.let {
                        upload(OssClient.initClient(it), 0)
                    }
                    if (successful == null) {
                        uploadFailedAndReport(mImageList, "无法获取授权！")
                    }
                }

                override fun onFailure(e: RetrofitException?) {
                    uploadFailedAndReport(mImageList, e?.msg ?: "上传权限无效！")
                }

                override fun onTokenInvalid() {
                    super.onTokenInvalid()
                    uploadFailedAndReport(mImageList, "身份已失效！请重新登录")
                }
            })
        mDisposableHelper.addDisposable(o)
    }

    private fun uploadSinglePic(client: OSS, picPath: String): Flowable<Result<String>> {
        return Flowable.create({ emitter: FlowableEmitter<String> ->
            // 创建本地图片文件，用户本地压缩图片使用
            val cacheFilePath = StoragePathManager
                .getInstance()
                .getCacheFilePath("${System.currentTimeMillis()}.jpg")
            // Without a cache path there is nowhere to write the picture, so the stream fails with
            // code -100 before any upload is attempted.
            if (cacheFilePath.isNullOrBlank()) {
                emitter.onError(RetrofitException(-100, "can not create local file"))
                return@create
            }
            // 图片压缩
            val compressFile =
                File(cacheFilePath)
            // Both branches write into compressFile and return a size array, or null; compress
            // only chooses which FileUtils variant runs.
            val size = if (compress) {
                if (FileSystem.isUriPath(picPath)) {
                    FileUtils.compressUriToNewPath(
                        Uri.parse(picPath),
                        compressFile
                    )
                } else {
                    FileUtils.compressLocalPicToNewPath(
                        File(picPath),
                        compressFile
                    )
                }
            } else {
                if (FileSystem.isUriPath(picPath)) {
                    FileUtils.compressUriToNewPathWithOutCompose(
                        Uri.parse(picPath),
                        compressFile
                    )
                } else {
                    FileUtils.compressLocalPicToNewPathWithoutCompose(
                        File(picPath),
                        compressFile
                    )
                }
            }
            size?.let {
                val time = System.currentTimeMillis()
                // The object key is forum/, the day formatted as yyyyMMdd, then uid_millis.jpeg,
                // so keys from one user differ by the millisecond timestamp.
                val ossFilePath = ("forum/"
                        + TimeUtil.getTime(time, SimpleDateFormat("yyyyMMdd", Locale.getDefault()))
                        + "/" + IUserInfoHolder.userInfo.uid + "_" + time + ".jpeg")
                try {
                    client.putObject(
                        PutObjectRequest(
                            IConfigsHolder.sConfigs.imgBucketName,
                            ossFilePath, cacheFilePath,
                        )
                    )
                } finally {
                    // Runs whether putObject returns or throws, so the temporary file never
                    // outlives the upload attempt; a thrown exception still ends the stream with
                    // an error.
                    compressFile.delete()
                }
                // The first two entries of size are appended after "?_", separated by underscores,
                // and this string is what postWatermark receives.
                emitter.onNext("$ossFilePath?_${size[0]}_${size[1]}")
                emitter.onComplete()
            } ?: run {
                // A null size means the compress step produced nothing usable, reported with code
                // -101.
                emitter.onError(RetrofitException(-101, "get file size null"))
            }
        }, BackpressureStrategy.ERROR).flatMap<Result<String>> { ossPath: String ->
            // 调用服务器图片加水印接口
            ForumApi.Factory.getApi().postWatermark(
                ossPath,
                IUserInfoHolder.userInfo.uid.toString(),
                IUserInfoHolder.userInfo.username,
                if (mWaterMarker) "1" else "2"
            )
        }
    }

    private fun upload(client: OSS, index: Int) {
        if (index < mImageList.size) {
            // Progress is the share of pictures already finished, for example index 1 of 4 gives
            // 0.25 and reports 25.
            val progress = 1.0f * index / mImageList.size
            mHandlerListener.uploadProgress((progress * 100).toInt())
            val picPath = mImageList[index]
            // Entries that already start with http are left unchanged and skipped without any
            // network call.
            if (picPath.startsWith("http")) {
                upload(client, index + 1)
                return
            }
            val o = uploadSinglePic(client, picPath)
                .compose(RxSchedulers.applyFlowableIo())
                .subscribeWith(object : CommonRetrofitSubscriber<String>() {
                    override fun onFailure(e: RetrofitException) {
                        // Failures pass mImageList as it stands, so entries before index may
                        // already hold server paths.
                        uploadFailedAndReport(mImageList, e.msg)
                    }

                    override fun onTokenInvalid() {
                        super.onTokenInvalid()
                        uploadFailedAndReport(mImageList, "身份已失效，请重新登录！")
                    }

                    override fun onSuccess(data: String?, ext: JsonElement?) {
                        super.onSuccess(data, ext)
                        if (TextUtils.isEmpty(data)) {
                            uploadFailedAndReport(mImageList, "服务器返回空数据！")
                        } else if (data != null) {
                            // Replacing the entry here is what makes the final list contain server
                            // paths for uploaded pictures.
                            mImageList[index] = data
                            try {
                                val img300 =
                                    GsonUtil.gson
                                        .fromJson(
                                            ext,
                                            ImageUploadExt::class.java
                                        )?.img300
                                // Any exception while parsing ext is swallowed, so a bad ext only
                                // drops the img300 entry and the upload still advances.
                                if (!img300.isNullOrEmpty()) {
                                    img300Cache[data] = img300
                                }
                            } catch (e: Exception) {
                            }
                            upload(client, index + 1)
                        }
                    }
                })
            // The return keeps the success callbacks below from firing until the recursion reaches
            // the end of the list.
            mDisposableHelper.addDisposable(o)
            return
        }
        (mHandlerListener as? PictureContains30HandlerListener)?.uploadSuccess30(img300Cache)
        mHandlerListener.uploadSuccess(mImageList)
    }

    fun startUpload() {
        // An empty list fails at once, without requesting a signature.
        if (mImageList.isEmpty()) {
            uploadFailedAndReport(mImageList, "图片数据为空!")
            return
        }
        initOssClient()
    }

    fun onDestroy() {
        // Cancels the signature request and any in-flight upload, so no further listener callbacks
        // come from them.
        mDisposableHelper.dispose()
    }

}
