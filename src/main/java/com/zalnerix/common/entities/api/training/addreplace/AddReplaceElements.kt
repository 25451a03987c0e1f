package com.zalnerix.common.entities.api.training.addreplace

/** Elements of the server's catalogue that can be added to a workout; id is the catalogue's. */
data class Activity(val id: Int, val name: String)

data class Sport(val id: Int, val name: String)

data class ExercisesObjectiveFilterItem(val id: Int, val name: String)
