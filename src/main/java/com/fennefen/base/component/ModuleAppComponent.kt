/*
 * Dagger component for app-scoped bindings from AppModule and ApiModule, built on the bindings
 * that AppComponent exposes.
 */
package com.fennefen.base.component

import com.fennefen.base.di.module.ApiModule
import com.fennefen.base.di.module.AppModule
import com.fennefen.basiclib.scope.AppScope
import com.fennefen.core.component.AppComponent
import com.fennefen.core.di.module.UserModule
import dagger.Component

@AppScope
@Component(
    dependencies = [AppComponent::class],
    modules = [
        AppModule::class,
        ApiModule::class
    ]
)
interface ModuleAppComponent {
    /**
     * Each call with a UserModule builds a new per-user subgraph that is a child of this one.
     */
    fun provideUserComponent(userModule: UserModule): UserComponent
}
