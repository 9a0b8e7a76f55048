/*
 * Contract for objects that carry a host and get an injection hook.
 */
package com.fennefen.basiclib.di

interface Injectable {
    val host: String
    /**
     * The default does nothing; implementers override it as needed.
     */
    fun onInjected() {}
}
