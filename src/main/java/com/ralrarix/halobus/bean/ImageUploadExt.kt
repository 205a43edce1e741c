package com.ralrarix.halobus.bean

import com.google.gson.annotations.SerializedName

//上传图片后返回的ext
data class ImageUploadExt(
    @SerializedName("img_300")
    val img300: String? = null,
)
