/*
 * Signed in means a non-empty user identify. run only opens the login screen, so isDone becomes
 * true once the login stores an identify.
 */
package com.fennefen.core.service.factory

import com.fennefen.core.service.Router

/**
 * The login step: done when a user is signed in; running it opens the login screen.
 */
class LoginValid : Valid {
    override fun isDone(): Boolean = Router.accountService.getCurrentUserIdentify().isNotEmpty()

    override fun run() {
        Router.accountService.startLoginActivity()
    }
}
