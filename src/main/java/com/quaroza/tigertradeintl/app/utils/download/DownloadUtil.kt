/*
 * Streams the body of an HTTP GET into a file and reports whole-percent progress to a listener.
 * The Retrofit service is built once, on first use, around the client from the application's
 * component. download creates the call, then executes it synchronously on an RxJava IO thread. The
 * listener gets onStart, then onProgress each time the percent changes, then either onFinish or
 * onFail. The same Call is returned, so cancelling it stops the transfer without an onFail.
 */
package com.quaroza.tigertradeintl.app.utils.download

import com.quaroza.tigertradeintl.app.MyApplication
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File

/**
 * Downloads a URL to a file through the app's HTTP client (its headers and parameters included),
 * on an IO thread. The listener is called on that thread; the returned call cancels it.
 */
object DownloadUtil {

    interface DownloadListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onFinish(path: String)
        fun onFail(errorInfo: String)
    }

    private interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String): Call<ResponseBody>
    }

    private val service: DownloadService by lazy {
        // Retrofit needs a base URL, but download passes a full address through @Url, and Retrofit
        // resolves an absolute URL in place of the base.
        Retrofit.Builder()
            .baseUrl("https://localhost/")
            .client(MyApplication.appComponent.okhttpClient())
            .build()
            .create(DownloadService::class.java)
    }

    fun download(url: String, file: File, listener: DownloadListener): Call<ResponseBody> {
        // The call is created on the caller's thread, so it can be returned and cancelled even
        // before the background task runs it.
        val call = service.download(url)
        Schedulers.io().scheduleDirect {
            listener.onStart()
            try {
                val response = call.execute()
                val body = response.body()
                // A non-2xx status or a missing body ends with onFail carrying, for example, "404
                // Not Found", and no file is written.
                if (!response.isSuccessful || body == null) {
                    listener.onFail("${response.code()} ${response.message()}")
                    return@scheduleDirect
                }
                file.parentFile?.mkdirs()
                val total = body.contentLength()
                var read = 0L
                var lastProgress = -1
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            read += count
                            // Without a length no progress is known until the end.
                            val progress = if (total > 0) (read * 100 / total).toInt() else 0
                            // With a total of 1000 bytes and 250 read, progress is 25. Because
                            // lastProgress starts at -1, the first chunk always reports. An
                            // unknown length reports 0 only once.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                listener.onProgress(progress)
                            }
                        }
                    }
                }
                // Both streams are closed by this point, so the reported path names a complete
                // file.
                listener.onFinish(file.absolutePath)
            } catch (e: Exception) {
                // A cancelled download ends silently.
                if (!call.isCanceled) listener.onFail(e.message ?: e.toString())
            }
        }
        return call
    }
}
