package com.ralrarix.halobus.common;

import com.ralrarix.halobus.bean.UserInfoEntity;

public interface IUserInfoHolder {
    UserInfoEntity userInfo = new UserInfoEntity();
}
