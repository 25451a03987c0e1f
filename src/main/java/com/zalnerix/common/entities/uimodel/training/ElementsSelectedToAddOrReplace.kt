/*
 * Collects the catalogue elements chosen on the add/replace screen in three mutable lists, one per
 * kind. It merges them into a single id list for a request.
 */
package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport

class ElementsSelectedToAddOrReplace {
    val activitiesSelected = arrayListOf<Activity>()
    val sportsSelected = arrayListOf<Sport>()
    val exercisesSelected = arrayListOf<ExercisesObjectiveFilterItem>()

    /**
     * Recomputed on each read, in the order activities, sports, exercises; an id in two lists
     * appears twice.
     */
    val catalogueIds get() = activitiesSelected.map { it.id } + sportsSelected.map { it.id } + exercisesSelected.map { it.id }
}
