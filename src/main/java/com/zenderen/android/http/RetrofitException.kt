package com.zenderen.android.http

class RetrofitException(val code: Int, val msg: String, val throwable: Throwable? = null) :
    Exception(msg, throwable)
