/*
 * Static entry points that turn the cached Retrofit for Constant.SERVER_API into an APIService
 * implementation; the private constructor blocks instantiation.
 */
package com.dranoria.nationalmuseum.services;

import com.dranoria.nationalmuseum.util.Constant;

public class ApiUtils {

    private ApiUtils() {
    }

    public static APIService getAPIService() {
        return RetrofitClient.getClient(Constant.SERVER_API).create(APIService.class);
    }

    public static APIService getGsonAPIService() {
        return RetrofitClient.getGsonClient(Constant.SERVER_API).create(APIService.class);
    }
}
