package com.zenderen.android.http

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {

    /**
     * Work on an IO thread, results on the main thread.
     */
    fun <T> applyFlowableIo(): FlowableTransformer<T, T> = FlowableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun scheduleWorkerIo(task: () -> Unit) {
        Schedulers.io().scheduleDirect(task)
    }

    fun scheduleMainThread(task: () -> Unit) {
        AndroidSchedulers.mainThread().scheduleDirect(task)
    }
}
