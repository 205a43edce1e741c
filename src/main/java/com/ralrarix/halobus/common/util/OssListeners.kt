package com.ralrarix.halobus.common.util

import com.ralrarix.halobus.bean.OssSignDto
import java.io.File

interface GetSignListener {
    fun onSuccess(data: OssSignDto)

    fun onFailure(msg: String)
}

interface OssUploadListener {
    /**
     * objectKey: where the file now is in OSS.
     */
    fun onSuccess(objectKey: String)

    fun onFailure(msg: String)
}

interface OssDownloadListener {
    fun onSuccess(file: File)

    fun onFailure(msg: String)
}
