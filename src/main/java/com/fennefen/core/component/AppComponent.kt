/*
 * Dagger singleton component that exposes what CoreModule builds so dependent components can use
 * the application, executors, preferences, both Retrofit clients and the common database name.
 */
package com.fennefen.core.component

import android.app.Application
import android.content.SharedPreferences
import com.fennefen.basiclib.util.AppExecutors
import com.fennefen.core.di.module.CoreModule
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
@Component(modules = arrayOf(CoreModule::class))
interface AppComponent {

    @Named("KEY_COMMON_DB_NAME")
    fun provideAppCommonDbName(): String

    fun provideApplication(): Application

    fun provideAppExecutors(): AppExecutors

    fun provideMainRetrofit(): Retrofit

    /**
     * This qualifier keeps it apart from the unqualified Retrofit getter above.
     */
    @Named("KEY_ORIGIN_RETROFIT")
    fun provideOriginRetrofit(): Retrofit

    fun provideSharePreference(): SharedPreferences


}
