/*
 * One shared string constant, "initializer", used as the initializer path.
 */
package com.fennefen.core.service

const val INITIALIZER_PATH = "initializer"
