/*
 * Names the user database table and its primary key column.
 */
package com.fennefen.core.model

/**
 * 这里是User在数据库中的键值
 */
const val TABLE_NAME_USER = "USER"
const val TABLE_PRIMARY_KEY = "USER_ID"
