package com.zalnerix.common.entities.uimodel.timetablebooking

import java.io.Serializable

/** What the member can do with a booking; idStaffAssignTask is set when a staff member is assigned. */
data class BookingAction(val type: BookingActionType, val idTask: Int?, val idStaffAssignTask: Int?) : Serializable

enum class BookingActionType { CANCEL_APPOINTMENT, SCHEDULE_MEETING }
