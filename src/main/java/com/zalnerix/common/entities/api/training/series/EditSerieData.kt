package com.zalnerix.common.entities.api.training.series

import app.history.metric.MetricType

/** An exercise's series and the member's observation on it. */
data class EditSerieData(val memberWorkoutDetails: List<MemberWorkoutDetail>, val observation: String?)

/** One series; datePerformed is UTC, yyyy-MM-dd'T'HH:mm:ss'Z', null until performed. */
data class MemberWorkoutDetail(val idDetail: Long, val datePerformed: String?, val metrics: Map<MetricType, String>)
