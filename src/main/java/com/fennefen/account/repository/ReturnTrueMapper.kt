/*
 * Maps a refreshed User to true, so callers only learn that the refresh succeeded.
 */
package com.fennefen.account.repository

import com.fennefen.core.model.User
import io.reactivex.functions.Function

object ReturnTrueMapper : Function<User, Boolean> {
    override fun apply(t: User): Boolean = true
}
