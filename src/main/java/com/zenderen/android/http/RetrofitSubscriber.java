package com.zenderen.android.http;

import com.google.gson.JsonElement;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Turns each Result into onSuccess, onTokenInvalid or onFailure; errors become RetrofitException.
 */
public abstract class RetrofitSubscriber<T> extends DisposableSubscriber<Result<T>> {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_INVALID = 401;

    @Override
    public void onNext(Result<T> result) {
        if (result.code == CODE_SUCCESS) {
            onSuccess(result.value, result.ext);
        } else if (result.code == CODE_TOKEN_INVALID) {
            onTokenInvalid();
        } else {
            onFailure(new RetrofitException(result.code, String.valueOf(result.message), null));
        }
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof RetrofitException) {
            onFailure((RetrofitException) t);
        } else if (t instanceof IOException) {
            onFailure(new RetrofitException(999, "网络连接超时，请稍后重试", t));
        } else {
            onFailure(new RetrofitException(1000, "未知错误", t));
        }
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T data, JsonElement ext) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    public void onFailure(RetrofitException e) {
    }

    public void onTokenInvalid() {
    }
}
