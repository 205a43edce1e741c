package com.ralrarix.halobus.common.http;

import com.ralrarix.halobus.bean.UserInfoEntity;
import com.zenderen.android.http.RetrofitException;
import com.zenderen.android.http.RetrofitSubscriber;
import com.zenderen.android.util.CenterToast;

/**
 * A failure shows its message unless needInterceptFailureMsg keeps it back; an invalid token
 * logs the user out.
 */
public class CommonRetrofitSubscriber<T> extends RetrofitSubscriber<T> {

    @Override
    public void onFailure(RetrofitException e) {
        if (!needInterceptFailureMsg(e.getCode())) {
            CenterToast.showToast(e.getMsg());
        }
    }

    @Override
    public void onTokenInvalid() {
        UserInfoEntity.clearUserInfo();
    }

    public boolean needInterceptFailureMsg(int resultCode) {
        return false;
    }
}
