package com.zenbevex.nucleo.data.libs

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {

    /**
     * A Retrofit implementation of serviceClass on baseUrl, reading JSON with Gson and answering
     * with RxJava 2 types.
     */
    fun <S> createReactiveService(serviceClass: Class<S>, okHttpClient: OkHttpClient, baseUrl: String): S =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(serviceClass)
}
