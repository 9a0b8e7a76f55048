/*
 * Storage key names; each constant's value is the same text as its name.
 */
package com.fennefen.basiclib

const val KEY_USER_NAME = "KEY_USER_NAME"
const val KEY_USER_ID = "KEY_USER_ID"
const val KEY_USER_AVATAR = "KEY_USER_AVATAR"
const val KEY_COMMON_DB_NAME = "KEY_COMMON_DB_NAME"
const val KEY_BASE_URL = "KEY_BASE_URL"
const val KEY_ORIGIN_RETROFIT = "KEY_ORIGIN_RETROFIT"
const val KEY_MAIN_RETROFIT = "KEY_MAIN_RETROFIT"
