/*
 * Holds the upper-case "ASC" and "DESC" strings for the two sort directions.
 */
package com.priletia.aspen.mobile.utils.enums

enum class OrderDirectionType(val value: String) {
    Asc("ASC"),
    Desc("DESC"),
}
