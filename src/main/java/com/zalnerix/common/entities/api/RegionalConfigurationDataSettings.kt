package com.zalnerix.common.entities.api

/** The club's regional formats; date is a SimpleDateFormat pattern. */
data class RegionalConfigurationDataSettings(val date: String)
