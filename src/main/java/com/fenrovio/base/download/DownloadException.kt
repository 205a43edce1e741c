/*
 * An exception that carries an integer error code along with its message or cause. The companion
 * holds negative codes, and AsyncDownloadCallback uses ERROR_EMPTY_BODY when a response has no
 * body.
 */
package com.fenrovio.base.download

class DownloadException : Exception {
    constructor (code: Int, message: String) : super(message) {
        this.code = code
    }

    constructor (code: Int, throwable: Throwable) : super(throwable) {
        this.code = code
    }

    constructor (code: Int, message: String, throwable: Throwable) : super(message, throwable) {
        this.code = code
    }

    /**
     * 错误码
     */
    private var code: Int = 0

    /**
     * Falls back to a fixed default text when the superclass returns no message.
     */
    override fun getLocalizedMessage(): String = super.getLocalizedMessage() ?: "抱歉，操作异常！"

    companion object {
        const val ERROR_NET_FAILURE = -1000

        /**
         * 非法地址
         */
        const val ERROR_INVALID_URL = -1001

        /**
         * 空数据
         */
        const val ERROR_EMPTY_BODY = -1002
    }
}
