package com.zalnerix.common.entities.api

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The club's time zone, as its IANA id (e.g. America/Guayaquil). */
data class TimeZoneData(val iana: String) {
    val timeZoneByIana: TimeZone get() = TimeZone.getTimeZone(iana)

    /** A UTC date (yyyy-MM-dd'T'HH:mm:ss'Z') in this zone, with the given pattern. */
    fun format(utcDate: String, pattern: String): String {
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        utc.timeZone = TimeZone.getTimeZone("UTC")
        return SimpleDateFormat(pattern, Locale.getDefault()).also { it.timeZone = timeZoneByIana }.format(utc.parse(utcDate)!!)
    }
}
