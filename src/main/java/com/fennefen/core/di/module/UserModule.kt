/*
 * Supplies the given user id under a name qualifier, kept per UserScope.
 */
package com.fennefen.core.di.module

import com.fennefen.basiclib.scope.UserScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class UserModule(private val userId: String?) {

    @UserScope
    @Named("KEY_USER_ID")
    @Provides
    fun provideUserIdentify(): String {
        // A null id is provided as an empty string.
        return userId ?: ""
    }

}
