package com.fennefen.basiclib.testing

/**
 * Marks a class that tests may subclass.
 */
@Target(AnnotationTarget.CLASS)
annotation class OpenForTesting
