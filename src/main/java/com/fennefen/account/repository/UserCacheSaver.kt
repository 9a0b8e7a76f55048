/*
 * Makes a refreshed user the current one in AccountServiceDelegate; a null user is skipped.
 */
package com.fennefen.account.repository

import com.fennefen.account.services.AccountServiceDelegate
import com.fennefen.core.model.User
import io.reactivex.functions.Consumer

object UserCacheSaver : Consumer<User> {
    override fun accept(user: User?) {
        user?.let {
            AccountServiceDelegate.instance.resetUser(it)
        }
    }
}
