package com.ralrarix.halobus.bean;

import com.ralrarix.halobus.common.IUserInfoHolder;
import com.ralrarix.halobus.utils.SharePrefrenceUtil;

/**
 * The logged-in user; uid 0 and no token when nobody is.
 */
public class UserInfoEntity {
    public int uid;
    public String token;
    public String username;

    /**
     * Clears the user in memory and the saved uid and token, so the next start restores nobody.
     */
    public static void clearUserInfo() {
        UserInfoEntity userInfo = IUserInfoHolder.userInfo;
        userInfo.uid = 0;
        userInfo.token = null;
        userInfo.username = null;
        SharePrefrenceUtil.getInstance().keep("uid", 0);
        SharePrefrenceUtil.getInstance().keep("token", "");
    }
}
