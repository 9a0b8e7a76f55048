/*
 * Runs a Valid's action only when not already done, returning the earlier done state.
 */
package com.fennefen.core.service.factory

import com.fennefen.core.service.factory.Valid

fun Valid.checkAndDoValid(): Boolean {
    val isDone = isDone()
    if (!isDone) {
        run()
    }
    return isDone
}
