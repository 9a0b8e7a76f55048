/*
 * Holds both levels of the base module's graph so that other code can reach the current user's
 * part.
 */
package com.fennefen.base.component

import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.core.component.AppComponent
import com.fennefen.core.di.module.UserModule
import com.fennefen.core.service.IComponentInitializer

/**
 * Builds the base module's graph when the app starts and again whenever the signed-in user
 * changes: the app-wide component over the app component (once), then the user component for the
 * current user id and its sub-component, which injects the base activities and fragments.
 */
@Route(path = "/base/initializer")
class BaseComponentInitializer : IComponentInitializer() {

    override val host: String
        get() = "base"

    /**
     * The app-wide part (API services, CommonDb, goods repository) is built once.
     */
    var moduleComponent: ModuleAppComponent? = null
        /**
         * Written only by createDaggerComponent; it stays null until the first call.
         */
        private set

    /**
     * The graph of the current user: UserDb, the user's repositories and the view models.
     */
    var userComponent: UserComponent? = null
        /**
         * Replaced on every call, so it always belongs to the last userIdentify passed in.
         */
        private set

    override fun createDaggerComponent(app: AppComponent, userIdentify: String): SubComponent {
        // The first call builds the app-wide component; later calls, e.g. after a user switch,
        // reuse it, so CommonDb and the API services outlive the change while only the user part
        // is rebuilt.
        val module = moduleComponent ?: AppComponentImpl.builder().setAppComponent(app).build()
        moduleComponent = module
        val user = module.provideUserComponent(UserModule(userIdentify))
        // Stored before the sub-component is returned; the previous user's graph is no longer held
        // here.
        userComponent = user
        return user.provideSubComponent()
    }
}
