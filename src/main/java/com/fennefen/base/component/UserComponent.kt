/*
 * User-scoped Dagger subcomponent that combines the dagger.android activity and fragment
 * injectors, view-model bindings and the per-user database, so each user gets a separate graph.
 */
package com.fennefen.base.component

import com.fennefen.base.di.module.ActivityBuilder
import com.fennefen.base.di.module.FragmentBuilder
import com.fennefen.base.di.module.UserDbModule
import com.fennefen.base.di.module.ViewModelModule
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.core.di.module.UserModule
import dagger.Subcomponent
import dagger.android.AndroidInjectionModule

@UserScope
@Subcomponent(
    modules = [
        AndroidInjectionModule::class,
        ActivityBuilder::class,
        FragmentBuilder::class,
        ViewModelModule::class,
        UserModule::class,
        UserDbModule::class
    ]
)
interface UserComponent {
    /**
     * This child graph can see user-scoped bindings, so AppLikeDelegate injection can reach them.
     */
    fun provideSubComponent(): SubComponent
}
