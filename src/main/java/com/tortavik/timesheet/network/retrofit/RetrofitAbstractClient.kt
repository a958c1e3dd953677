package com.tortavik.timesheet.network.retrofit

import android.os.Handler
import android.os.Looper
import com.tortavik.timesheet.BuildConfig

import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Default retrofit wrapper that keeps the service object
 */
abstract class RetrofitAbstractClient<T, R>(responseClass: Class<T>,
                                            private val retrofitInterfaceClass: Class<R>) {

    var rService: R? = null
        private set

    /**
     * Public interface, that allows to access the service of the interface for retrofit
     */
    val service: R get() {
        // The base URL only matters on the first call; later calls reuse the shared Retrofit
        // instance whatever is passed. The system property "timesheet.endpoint" points the app at
        // another server (the local backend replacement); END_POINT is the default.
        val retrofit = getClient(System.getProperty("timesheet.endpoint", BuildConfig.END_POINT))
        // Unless a service was kept, a new service proxy is created on each call; the !! holds
        // because getClient assigns before returning.
        return rService ?: retrofit!!.create(retrofitInterfaceClass)
    }

    /**
     * Replaces the kept service object
     */
    fun setService(service: R) {
        rService = service
    }

    companion object {

        private var retrofit: Retrofit? = null

        /**
         * Simply creates instance of the client, only once for the application
         */
        private fun getClient(baseUrl: String): Retrofit? {
            // The instance lives in the companion object, so every subclass and request shares one
            // client and its connection pool.
            if (retrofit == null) {
                // Request lines only, so that authorization headers and bodies stay out of the logs
                var logLevel = HttpLoggingInterceptor.Level.BASIC
                val interceptor = HttpLoggingInterceptor().setLevel(logLevel)
                val httpClient = OkHttpClient.Builder().run {
                    addInterceptor(interceptor)
                    // No response cache and all cookies rejected, so each request carries only its
                    // explicit headers.
                    cache(null)
                    cookieJar(JavaNetCookieJar(CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_NONE) }))
                    // A slow response may wait up to 150 seconds before the call fails with a
                    // timeout.
                    readTimeout(150, TimeUnit.SECONDS)
                }

                retrofit = Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        // Callbacks run on the main thread, as Retrofit arranges by itself only
                        // when it finds the Android runtime.
                        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                        .build()
            }
            return retrofit
        }
    }
}
