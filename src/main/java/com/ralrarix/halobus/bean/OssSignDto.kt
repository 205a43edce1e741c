package com.ralrarix.halobus.bean

/**
 * STS credentials for OSS.
 */
class OssSignDto(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val stsToken: String? = null
) {
    fun isUseful(): Boolean =
        !accessKeyId.isNullOrEmpty() && !accessKeySecret.isNullOrEmpty() && !stsToken.isNullOrEmpty()
}
