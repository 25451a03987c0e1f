package com.zalnerix.common.entities.api.training

import java.io.Serializable

/** One exercise of a workout session; idTypeWorkout: 5 strength, 6 cardio, 7 mobility, other: activity. */
data class Exercise(
    val idExerciseDetail: Int,
    val idWorkoutHeader: Int,
    val idTypeWorkout: Int,
    val idExecution: Int,
    val exercise: String,
    val observations: String?,
    var isCompleted: Boolean,
    var dateCancelation: String?,
    var dateValidation: String?
) : Serializable
