package com.zalnerix.common.entities.uimodel.timetablebooking

import java.io.Serializable

/** What the induction assistant is asked to do with a booking. */
data class BookingAction(
    val type: BookingActionType,
    val idTask: Int? = null,
    val idStaffAssignTask: Int? = null
) : Serializable

enum class BookingActionType { CANCEL_APPOINTMENT, SCHEDULE_MEETING }
