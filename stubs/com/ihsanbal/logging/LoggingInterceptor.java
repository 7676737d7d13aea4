// Stand-in for LoggingInterceptor 3.x (com.ihsanbal.logging), not served: an OkHttp interceptor that logs each
// request and response to the Android log, at the level and priority and under the tags the builder sets.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY = 64 * 1024;

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder requestLog = new StringBuilder(request.method()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) {
            requestLog.append('\n').append(request.headers());
        }
        if (builder.level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            requestLog.append('\n').append(buffer.readUtf8(Math.min(buffer.size(), MAX_BODY)));
        }
        // Logs plain lines, unlike the library, which draws each request and response inside a box
        // of rule lines and pretty-prints JSON bodies.
        Log.println(builder.priority, builder.requestTag, requestLog.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        StringBuilder responseLog = new StringBuilder().append(response.code()).append(' ').append(response.message())
                .append(' ').append(request.url()).append(" (").append(tookMs).append("ms)");
        if (builder.level != Level.BASIC) {
            responseLog.append('\n').append(response.headers());
        }
        if (builder.level == Level.BODY) {
            responseLog.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.println(builder.priority, builder.responseTag, responseLog.toString());
        return response;
    }

    /**
     * Unlike the library's builder, this one has no addHeader or addQueryParam, which there add a
     * header or query parameter to every request.
     */
    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The Android log priority, such as Log.INFO (4). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
