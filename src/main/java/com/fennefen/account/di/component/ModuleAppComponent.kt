/*
 * AppScope root component of the account module, installing the injector, view-model, database and
 * API modules and taking from AppComponent the bindings they need but do not provide, such as
 * Retrofit.
 */
package com.fennefen.account.di.component

import com.fennefen.account.di.ActivityBuilder
import com.fennefen.account.di.ApiModule
import com.fennefen.account.di.DbModule
import com.fennefen.account.di.FragmentBuilder
import com.fennefen.account.di.ViewModelModule
import com.fennefen.basiclib.scope.AppScope
import com.fennefen.core.component.AppComponent
import com.fennefen.core.di.module.UserModule
import dagger.Component
import dagger.android.AndroidInjectionModule

@AppScope
@Component(dependencies = [AppComponent::class],
        modules = [AndroidInjectionModule::class,
            ActivityBuilder::class,
            FragmentBuilder::class,
            ViewModelModule::class,
            DbModule::class,
        ApiModule::class])
interface ModuleAppComponent {
    /**
     * Passing a UserModule creates a UserScope child that can also use every binding of this
     * component.
     */
    fun provideUserComponent(userModule: UserModule): UserComponent
}
