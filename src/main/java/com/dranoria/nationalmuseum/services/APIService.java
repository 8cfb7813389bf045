/*
 * Retrofit interface declaring the museum server's POST endpoints, each resolved against the base
 * URL of the Retrofit that creates it. Every call returns the raw ResponseBody, so callers parse
 * the payload themselves; form-encoded methods send each @Field argument as a named form
 * parameter.
 */
package com.dranoria.nationalmuseum.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {
    @FormUrlEncoded
    @POST("eventsList")
    Call<ResponseBody> getMuseumInfo(
            @Field("eType") String eType,@Field("fcid") String fcid);

    @FormUrlEncoded
    @POST("eventsView")
    Call<ResponseBody> getMuseumDetailInfo(
            @Field("fcid") String fcid,@Field("eidx") String eidx);

    @FormUrlEncoded
    @POST("listObject/60000002")
    Call<ResponseBody> listObject(
            @Field("selLang") String selLang,@Field("collIdx") String collIdx,@Field("floorIdx") String floorIdx,
            @Field("categoryIdx") String categoryIdx,@Field("sWord") String sWord
            );

    @POST("defaultInfo/60000002")
    Call<ResponseBody> defaultInfo();

    @FormUrlEncoded
    @POST("viewObject/60000002")
    Call<ResponseBody> viewObject(
            @Field("selLang") String selLang,@Field("fxid") String fxid
    );

}
