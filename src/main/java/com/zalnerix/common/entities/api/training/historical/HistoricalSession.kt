package com.zalnerix.common.entities.api.training.historical

import java.io.Serializable

/** One past performance of an exercise; dateCompleted is UTC, yyyy-MM-dd'T'HH:mm:ss'Z'. */
data class HistoricalSession(val idDetail: Long, val dateCompleted: String) : Serializable
