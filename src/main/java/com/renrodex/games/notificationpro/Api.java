/*
 * Declares the Retrofit calls made through RetrofitClient: a version check, and a form-encoded
 * request for one game and type's monthly chart.
 */
package com.renrodex.games.notificationpro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Api {
    @GET("version")
    Call<VersionModel> version();

    /**
     * ResultsServer pairs id with regId to decide whether it returns the chart or a subscribe
     * message.
     */
    @FormUrlEncoded
    @POST("monthly")
    Call<List<MonthlyModel>> monthlyData(@Field("game") String game, @Field("type") String type,
                                         @Field("id") Integer userid, @Field("regId") String token);
}
