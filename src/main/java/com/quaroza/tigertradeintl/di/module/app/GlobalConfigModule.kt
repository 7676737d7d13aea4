/*
 * Holds the global network configuration, filled in through Builder and then exposed to Dagger as
 * singleton bindings: the base URL, extra OkHttp interceptors and an optional request handler. The
 * constructor copies the builder's current values, so settings must be made before build().
 */
package com.quaroza.tigertradeintl.di.module.app

import android.text.TextUtils

import com.quaroza.tigertradeintl.http.base.interceptor.HttpRequestHandler

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.HttpUrl
import okhttp3.Interceptor

@Module //使用Module注解标明注入
class GlobalConfigModule constructor(builder: GlobalConfigModule.Builder) {
    private val baseUrl: HttpUrl
    private val interceptors: ArrayList<Interceptor>
    private val httpRequestHandler: HttpRequestHandler?


    init {
        this.baseUrl = builder.baseUrl
        this.interceptors = builder.interceptors
        this.httpRequestHandler = builder.httpRequestHandler
    }

    /**
     * Builder is a Kotlin object, so builder() returns the same instance every time. Its settings
     * and interceptor list persist into every later build, and the module keeps a reference to
     * that same list.
     */
    object Builder {
        var baseUrl: HttpUrl = HttpUrl.parse("https://www.none.com/")!!
        var httpRequestHandler: HttpRequestHandler? = null
        val interceptors:ArrayList<Interceptor> = ArrayList()

        fun baseurl(baseUrl: String): Builder {//基础url
            if (TextUtils.isEmpty(baseUrl)) {
                throw IllegalArgumentException("baseUrl can not be empty")
            }
            // HttpUrl.parse yields null for a malformed or non-http(s) URL, so the !! turns a bad
            // value into a NullPointerException.
            this.baseUrl = HttpUrl.parse(baseUrl)!!
            return this
        }

        //用来处理 http 请求和响应结果 (使用GlobalConfigModule的Builder可以擦参数)
        fun globeHttpRequestHandler(httpRequestHandler: HttpRequestHandler): Builder {
            this.httpRequestHandler = httpRequestHandler
            return this
        }

        /**
         * @description   添加拦截器
         */
        fun addInterceptor(interceptor: Interceptor): Builder{
            interceptors.add(interceptor)
            return this
        }

        fun build(): GlobalConfigModule {
            return GlobalConfigModule(this)
        }
    }

    @Provides
    @Singleton
    fun provideBaseUrl(): HttpUrl {
        return baseUrl
    }

    @Provides
    @Singleton
    fun provideInterceptors(): List<Interceptor> {
        return interceptors
    }
    @Provides
    @Singleton
    fun provideHttpRequestHandler(): HttpRequestHandler {
        // Falls back to HttpRequestHandler.EMPTY so the graph never receives a null handler.
        return if (httpRequestHandler == null)
            HttpRequestHandler.EMPTY
        else
            httpRequestHandler
    }


    companion object {
        fun builder(): Builder {
            return Builder
        }
    }
}
