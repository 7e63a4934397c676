/*
 * Formats epoch-millisecond times as year-month-day text in the default time zone, and gives an
 * empty string for null.
 */
package com.zaltaria.utils

import java.text.SimpleDateFormat

fun formatDate(time: Long?): String {
    if (time == null) return ""
    return getSdf().format(time)
}

fun Long?.toDate(): String = formatDate(this)

private val sdf = lazy { SimpleDateFormat("yyyy-MM-dd") }
fun getSdf(): SimpleDateFormat = sdf.value
