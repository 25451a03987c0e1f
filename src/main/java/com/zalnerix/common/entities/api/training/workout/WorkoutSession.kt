package com.zalnerix.common.entities.api.training.workout

import com.zalnerix.common.entities.api.training.Exercise

/** A session of a routine (idWorkoutHeader) with its exercises (sessions). */
data class WorkoutSession(
    val idWorkoutHeader: Int,
    val urlImageGoalBackground: String?,
    val finished: Boolean,
    val executions: List<Execution>,
    val sessions: List<Exercise>
)
