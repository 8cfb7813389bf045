/*
 * Builds and caches one Retrofit instance over an OkHttpClient with five-minute connect and read
 * timeouts and a logging interceptor. getClient and getGsonClient share the single static field,
 * so whichever runs first decides the base URL and whether a Gson converter is installed, and
 * every later call of either returns that same instance whatever URL is passed. The interceptor
 * logs each raw response body before passing the response on.
 */
package com.dranoria.nationalmuseum.services;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(String baseUrl) {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(baseUrl)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getGsonClient(String baseUrl) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .baseUrl(baseUrl)
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new RetrofitJsonLogInterceptor())
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();
    }

    // Log Interceptor //
    public static class RetrofitJsonLogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            try {
                Response mResponse = chain.proceed(chain.request());
                // string() consumes the body stream, so the response is rebuilt below with a new
                // body holding the same text and content type; returning mResponse itself would
                // hand callers a body already read.
                String bodyString = mResponse.body().string();
                Log.d("", String.format("raw JSON response is: %s", bodyString));

                return mResponse
                        .newBuilder()
                        .body(ResponseBody.create(mResponse.body().contentType(), bodyString))
                        .build();
            } catch (IOException e) {
                // Exceptions are logged and swallowed in both catches, so control falls through to
                // the second proceed below.
                Log.e("", "retrofit io exception", e);
            } catch (Exception e) {
                Log.e("", "retrofit intercept error !!", e);
            }

            // Retry the request after a failure
            return chain.proceed(chain.request().newBuilder().build());
        }
    }

}
