/*
 * Singleton created on the first getInstance call. Each createService call builds a new OkHttp
 * client and a new Retrofit instance from Config.baseUrl as it is at that moment, with Gson
 * converting bodies and RxJava call adapters.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.constant.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 Config.baseUrl 创建 Retrofit 接口
 */
public class ServiceManager {
    private static ServiceManager instance;

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Nothing is cached, so a later change to Config.baseUrl affects only services created
     * afterwards; Retrofit throws if the URL is still null.
     */
    public <T> T createService(Class<T> service) {
        // Connects and reads each give up after 15 seconds, and the error then reaches the
        // subscriber's onError.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
