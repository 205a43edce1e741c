package com.ralrarix.halobus.api;

import com.ralrarix.halobus.bean.OssSignDto;
import com.zenderen.android.http.Result;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForumApi {
    @FormUrlEncoded
    @POST("forum/public/oss/sign")
    Flowable<Result<OssSignDto>> postForGetOssSign(@Field("uid") String uid);

    /**
     * type "1" asks for a watermark, "2" for none; answers the picture's path.
     */
    @FormUrlEncoded
    @POST("forum/public/watermark")
    Flowable<Result<String>> postWatermark(@Field("path") String path, @Field("uid") String uid,
                                           @Field("username") String username, @Field("type") String type);

    final class Factory {
        private static final ForumApi api = ApiClient.INSTANCE.getRetrofit().create(ForumApi.class);

        public static ForumApi getApi() {
            return api;
        }
    }
}
