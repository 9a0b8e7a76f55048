/*
 * UserScope Dagger subcomponent built from a UserModule, whose single exposed product is a
 * SubComponent created within that user scope.
 */
package com.fennefen.account.di.component

import com.fennefen.base.component.SubComponent
import com.fennefen.basiclib.scope.UserScope
import com.fennefen.core.di.module.UserModule
import dagger.Subcomponent

@UserScope
@Subcomponent(modules = arrayOf(UserModule::class))
interface UserComponent {
    /**
     * Provides the sub component.
     */
    fun provideSubComponent():SubComponent
}
