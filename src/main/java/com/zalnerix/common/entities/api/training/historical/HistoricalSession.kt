package com.zalnerix.common.entities.api.training.historical

import app.history.metric.MetricType
import java.io.Serializable

/**
 * One past performance of an exercise; dateCompleted is UTC, yyyy-MM-dd'T'HH:mm:ss'Z'. The series of
 * one workout detail share its idDetail.
 */
data class HistoricalSession(
    val idDetail: Long,
    val dateCompleted: String,
    val metrics: Map<MetricType, String> = emptyMap()
) : Serializable
