/*
 * Constants naming the ADDRESS table and its ID key column.
 */
package com.fennefen.core.service

const val TABLE_NAME_ADDRESS = "ADDRESS"

const val TABLE_ADDRESS_KEY = "ID"
