package com.ralrarix.halobus.api;

import com.zenderen.android.http.Result;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GlobalApi {
    /**
     * value: the configs as JSON, empty when apiVersion is the current one; ext: the served
     * version.
     */
    @GET("config/global")
    Flowable<Result<String>> getGlobalConfig(@QueryMap Map<String, Object> map);

    final class ApiManager {
        private static final GlobalApi api = ApiClient.INSTANCE.getRetrofit().create(GlobalApi.class);

        public static GlobalApi getApi() {
            return api;
        }
    }
}
