/*
 * A Dagger module built from the application, the main base URL and the database name, whose
 * providers hand these values out. Both Retrofits share one lazily built OkHttp client that
 * carries the redirect interceptor. With @Singleton, the component keeps the first value that each
 * provider returns.
 */
package com.fennefen.core.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.fennefen.basiclib.util.AppExecutors
import com.fennefen.core.CoreBuildConfig
import dagger.Module
import dagger.Provides
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import javax.inject.Named
import javax.inject.Singleton

/**
 * App-wide bindings: the application, the common database name (also the shared preferences
 * file), executors, and the two Retrofits (the shop server at baseUrl, and the ping server).
 */
@Module
class CoreModule(private val app: Application, private val baseUrl: String, private val dbName: String) {

    /**
     * One client for both Retrofits. While the system property watchstore.server is set (e.g.
     * http://127.0.0.1:8765), requests to the hosts the app names go to that server instead.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(redirect).build() }

    @Singleton
    @Provides
    fun provideApplication(): Application = app

    @Singleton
    @Provides
    @Named("KEY_COMMON_DB_NAME")
    fun provideAppCommonDbName(): String = dbName

    @Singleton
    @Provides
    fun provideAppExecutors(): AppExecutors = AppExecutors()

    @Singleton
    @Provides
    fun provideMainRetrofit(): Retrofit = createRetrofit(baseUrl)

    /**
     * The name qualifier keeps this Retrofit apart from the unqualified main Retrofit of the same
     * type.
     */
    @Singleton
    @Provides
    @Named("KEY_ORIGIN_RETROFIT")
    fun provideOriginRetrofit(): Retrofit = createRetrofit(CoreBuildConfig.PING_BASE_URL)

    /**
     * Takes the application and the name from the graph, which resolves them through
     * provideApplication and provideAppCommonDbName.
     */
    @Singleton
    @Provides
    fun provideSharePreference(app: Application, @Named("KEY_COMMON_DB_NAME") name: String): SharedPreferences =
        app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Converters are tried in order, so Scalars handles String and primitive bodies before Gson,
     * which would otherwise accept every type.
     */
    private fun createRetrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    companion object {
        const val SERVER_PROPERTY = "watchstore.server"

        /** Hosts named by the code that the watchstore.server setting points elsewhere. */
        val SERVER_HOSTS = setOf("server.example", "ping.backend.example", "ping.example", "ping.service.example", "pic.shop.example")

        private val redirect = Interceptor { chain ->
            val request = chain.request()
            val url = request.url()
            // Read on every request, so setting or clearing the property takes effect without
            // rebuilding the client; a value that HttpUrl cannot parse gives null and no redirect.
            val server = System.getProperty(SERVER_PROPERTY)?.let { HttpUrl.parse(it) }
            if (server != null && url.host() in SERVER_HOSTS) {
                // Only the scheme, host and port change; the path and query stay, so a request to
                // a listed host keeps its path on the configured server.
                val newUrl = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
                chain.proceed(request.newBuilder().url(newUrl).build())
            } else {
                // Unlisted hosts, or a missing property, pass through untouched.
                chain.proceed(request)
            }
        }
    }
}
