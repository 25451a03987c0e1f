package com.zalnerix.common.entities.api

data class User(val centerPermission: CenterPermission)

/** What the club lets its members do by themselves. */
data class CenterPermission(val canMemberEditWorkout: Boolean, val canMemberAssignWorkout: Boolean)
