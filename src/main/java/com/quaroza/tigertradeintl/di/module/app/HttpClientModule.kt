/*
 * Builds the app's single OkHttpClient and Retrofit. The client gets 20-second connect and read
 * timeouts, the RequestInterceptor as a network interceptor, RetrofitUrlManager's wrapping, and
 * then the configured interceptors. Retrofit combines that client with the base URL, the RxJava2
 * call adapter and the Gson converter.
 */
package com.quaroza.tigertradeintl.di.module.app

import com.quaroza.tigertradeintl.http.base.interceptor.RequestInterceptor

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class HttpClientModule {

    @Provides
    @Singleton
    fun provideRetrofit(builder: Retrofit.Builder, client: OkHttpClient, httpUrl: HttpUrl): Retrofit {
        val retrofit = builder
                .baseUrl(httpUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())  //使用RxJava作为回调适配器
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit
    }

    @Provides
    @Singleton
    fun provideClient(okHttpClientBuilder: OkHttpClient.Builder, interceptor: RequestInterceptor, interceptors: @JvmSuppressWildcards List<Interceptor>): OkHttpClient {
        val builder = okHttpClientBuilder
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)

        //交给 RetrofitUrlManager 管理, 以支持动态切换 BaseUrl
        val urlManagedBuilder = RetrofitUrlManager.getInstance().with(builder)
        // These are added as application interceptors, which OkHttp runs before the network
        // interceptor registered above.
        interceptors.forEach { urlManagedBuilder.addInterceptor(it) }
        val client = urlManagedBuilder.build()
        return client
    }


    @Provides
    @Singleton
    fun provideRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
    }

    @Provides
    @Singleton
    fun provideOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

    companion object {
        private const val TIME_OUT_SECONDS = 20L
    }
}
