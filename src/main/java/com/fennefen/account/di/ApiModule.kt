/*
 * Dagger module that creates one Retrofit-backed AccountService per AppScope component, using
 * whichever Retrofit the graph provides.
 */
package com.fennefen.account.di

import com.fennefen.account.api.AccountService
import com.fennefen.basiclib.scope.AppScope
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ApiModule {
    @AppScope
    @Provides
    fun provideAccountService(retrofit: Retrofit): AccountService{
        return retrofit.create(AccountService::class.java)
    }
}
