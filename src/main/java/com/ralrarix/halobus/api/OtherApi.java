package com.ralrarix.halobus.api;

import com.google.gson.JsonObject;
import com.zenderen.android.http.Result;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OtherApi {
    /**
     * Reports the device's push token.
     */
    @FormUrlEncoded
    @POST("push/token")
    Flowable<Result<JsonObject>> postInfoForTestAndPush(@Field("uid") String uid, @Field("userId") String userId,
                                                        @Field("pushToken") String pushToken,
                                                        @Field("pushChannel") String pushChannel,
                                                        @Field("appType") String appType,
                                                        @Field("channel") String channel);

    final class Factory {
        private static final OtherApi api = ApiClient.INSTANCE.getRetrofit().create(OtherApi.class);

        public static OtherApi getApi() {
            return api;
        }
    }
}
