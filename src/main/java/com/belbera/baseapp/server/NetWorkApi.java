package com.belbera.baseapp.server;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's calls.
 */
public interface NetWorkApi {
    /** Registers the device's push token and key, and returns the app's configuration. */
    @FormUrlEncoded
    @POST("fcm")
    Call<FCMResult> FcmResult(@Field("package") String packageName, @Field("appkey") String appKey,
                              @Field("regid") String regId, @Field("app") String app);

    /** Computes one fortune of the given type; month is 0-based. */
    @FormUrlEncoded
    @POST("fortune")
    Call<FortuneResult> FortuneResult(@Field("name") String name, @Field("sol") String sol, @Field("sex") String sex,
                                      @Field("year") String year, @Field("month") String month, @Field("day") String day,
                                      @Field("hour") String hour, @Field("type") String type);
}
