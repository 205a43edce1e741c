package com.ralrarix.halobus.ali

interface PictureHandlerListener {
    /**
     * list: the pictures, with those uploaded so far replaced by their server paths.
     */
    fun uploadFailed(list: List<String>, errMsg: String)

    /**
     * progress: percent of the pictures done.
     */
    fun uploadProgress(progress: Int)

    /**
     * list: the server paths, in the order of the pictures.
     */
    fun uploadSuccess(list: List<String>)
}

interface PictureContains30HandlerListener : PictureHandlerListener {
    /**
     * map: server path to its 300 pixel picture, for those the server made one.
     */
    fun uploadSuccess30(map: Map<String, String>)
}
