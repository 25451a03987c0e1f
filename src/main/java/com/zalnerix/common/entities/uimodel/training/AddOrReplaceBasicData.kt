package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.Exercise
import java.io.Serializable

/** What the add/replace screen gets; exerciseToUpdate is set only when replacing. */
data class AddOrReplaceBasicData(
    val idWorkoutHeader: Int,
    val daysPerWeek: Int,
    val headerName: String?,
    val headerDescription: String?,
    val exerciseToUpdate: Exercise? = null,
    val idSession: Int = -1
) : Serializable
