/*
 * Runtime exception whose message comes from a CharSequence, kept in its original form.
 */
package com.fennefen.basiclib.exception

class InteractiveException constructor(
    val errorMessage: CharSequence,
) : RuntimeException(errorMessage.toString())
