/*
 * Restores the saved uid and token from default shared preferences into IUserInfoHolder.userInfo
 * at startup, so later code sees the logged-in user.
 */
package com.ralrarix.halobus.common.appinit;

import android.app.Application;
import android.util.Log;

import com.ralrarix.halobus.common.IUserInfoHolder;
import com.ralrarix.halobus.utils.SharePrefrenceUtil;

public class UserInfoInitializer implements InitializableModule {
    @Override
    public void initialize(Application application) {
        int uid = SharePrefrenceUtil.getInstance().getDefault().getInt("uid", 0);
        String token = SharePrefrenceUtil.getInstance().getDefault().getString("token", "");
        Log.d("Birdge", "==========updateUser========= ,params: " + uid);
        // A missing uid reads as 0, and only a positive uid counts as logged in. In that case the
        // token is copied even if it is empty; otherwise the holder is left unchanged.
        if (uid > 0) {
            Log.d("Birdge", "==========updateUser=========: " + uid);
            IUserInfoHolder.userInfo.token = token;
            IUserInfoHolder.userInfo.uid = uid;
        }
    }

    @Override
    public String moduleName() {
        return "UserInfo";
    }
}
