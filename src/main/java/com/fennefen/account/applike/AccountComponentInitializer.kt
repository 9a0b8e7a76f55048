/*
 * The class is registered under an ARouter path, so it can be looked up by route rather than
 * referenced directly; it builds the module's Dagger graph and then injects the shared service
 * delegate.
 */
package com.fennefen.account.applike

import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.account.di.component.AccountComponentImpl
import com.fennefen.account.services.AccountServiceDelegate
import com.fennefen.base.component.SubComponent
import com.fennefen.core.component.AppComponent
import com.fennefen.core.di.module.UserModule
import com.fennefen.core.service.IComponentInitializer

/**
 * Starts the account module: builds its Dagger component over the app component (again whenever the
 * user changes) and injects the account service that other modules use.
 */
@Route(path = "/account/initializer")
class AccountComponentInitializer : IComponentInitializer() {

    override val host: String = "account"

    /**
     * The chain is core component, then account component, then the user component for
     * userIdentify through UserModule, whose sub-component is returned; a new account component is
     * built on every call, unlike the base initializer, which keeps its app-wide part.
     */
    override fun createDaggerComponent(app: AppComponent, userIdentify: String): SubComponent =
            AccountComponentImpl.builder()
                    .coreComponent(app)
                    .build()
                    .provideUserComponent(UserModule(userIdentify))
                    .provideSubComponent()

    override fun onDaggerComponentCreated() {
        // When fragmentInjector holds no value the delegate stays uninjected; otherwise the same
        // singleton delegate is injected again each time this runs, so it always points at the
        // newest graph.
        fragmentInjector.value?.inject(AccountServiceDelegate.instance)
    }
}
