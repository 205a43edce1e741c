package com.fenrovio.libfilesystem

const val ERROR_IO_EXCEPTION = -1
const val ERROR_CREATE_FAILED = -2
const val ERROR_NO_SDCARD = -3

interface IOListener {
    /**
     * length: the bytes of one chunk just written.
     */
    fun operator(length: Long)
}

interface WriteListener<T> {
    fun onWriting(length: Long)

    fun onFailed(code: Int, msg: String)

    fun onSuccess(data: T)
}
