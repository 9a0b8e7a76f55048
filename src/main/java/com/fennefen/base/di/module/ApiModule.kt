/*
 * Turns Retrofit instances into service proxies for the ad, goods, text, receiver-address, order
 * and coupon APIs. Each proxy is cached once per AppScope component. Every service except the
 * origin-text one is built from the unqualified Retrofit. That one uses a separately named
 * instance.
 */
package com.fennefen.base.di.module

import com.fennefen.base.api.AdApiService
import com.fennefen.base.api.CouponsApiService
import com.fennefen.base.api.GoodsApiService
import com.fennefen.base.api.OrderApiService
import com.fennefen.base.api.OriginTextService
import com.fennefen.base.api.UserReceiverAddressService
import com.fennefen.basiclib.scope.AppScope
import dagger.Module
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

@Module
class ApiModule {

    @Provides
    @AppScope
    fun provideAdService(retrofit: Retrofit): AdApiService =
        retrofit.create(AdApiService::class.java)

    @Provides
    @AppScope
    fun provideGoodsApiService(retrofit: Retrofit): GoodsApiService=
        retrofit.create(GoodsApiService::class.java)

    /**
     * The qualifier must match a Retrofit binding named exactly KEY_ORIGIN_RETROFIT, or the Dagger
     * graph will not compile.
     */
    @Provides
    @AppScope
    fun provideOriginTextService(@Named("KEY_ORIGIN_RETROFIT") retrofit: Retrofit): OriginTextService=
        retrofit.create(OriginTextService::class.java)

    @Provides
    @AppScope
    fun provideUserReceiverAddressService(retrofit: Retrofit): UserReceiverAddressService =
        retrofit.create(UserReceiverAddressService::class.java)

    @Provides
    @AppScope
    fun provideOrderApiService(retrofit: Retrofit): OrderApiService =
        retrofit.create(OrderApiService::class.java)

    @Provides
    @AppScope
    fun provideCouponsApiService(retrofit: Retrofit): CouponsApiService =
        retrofit.create(CouponsApiService::class.java)
}
