/*
 * Fetches the app-wide business configs from the server once at startup and merges them into the
 * shared IConfigsHolder.sConfigs. The request runs on an IO thread, and the result is handled on
 * the main thread. A version marker stored in preferences goes with each request. The server's
 * returned version is saved for the next launch.
 */
package com.ralrarix.halobus.common.appinit;

import android.app.Application;
import android.text.TextUtils;

import com.zenderen.android.http.Result;
import com.zenderen.android.util.GsonUtil;
import com.ralrarix.halobus.api.Configs;
import com.ralrarix.halobus.api.GlobalApi;
import com.ralrarix.halobus.common.IConfigsHolder;
import com.ralrarix.halobus.utils.SharePrefrenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

/**
 * <p>全局业务配置拉取器
 */

public class GlobalConfigsInitializer implements InitializableModule {
    private GlobalConfigsInitializer() {
    }


    /**
     * Returns a new instance on every call, so instances share no state.
     */
    public static GlobalConfigsInitializer getInstance() {
        return new GlobalConfigsInitializer();
    }

    @Override
    public void initialize(Application application) {
        fetchCommonConfig();
    }

    private void fetchCommonConfig() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the last stored config version, or an empty string when none has been saved yet.
        map.put("apiVersion", SharePrefrenceUtil.getInstance().read("app_whole_config_version", ""));
        GlobalApi.ApiManager.getApi().getGlobalConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        if (result.ext != null) {
                            // The version is saved even when value is empty, so the next request
                            // reports this version.
                            SharePrefrenceUtil.getInstance().keep("app_whole_config_version", result.ext.getAsString());
                        }
                        // An empty value leaves sConfigs untouched, keeping the defaults or
                        // earlier values.
                        if (TextUtils.isEmpty(result.value)) {
                            return;
                        }
                        Configs configs = GsonUtil.fromJson(result.value, Configs.class);
                        // Copies into the existing shared object rather than replacing it, so
                        // readers holding sConfigs see the new values.
                        Configs.copy(configs, IConfigsHolder.sConfigs);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public String moduleName() {
        return "GlobalConfig";
    }
}
