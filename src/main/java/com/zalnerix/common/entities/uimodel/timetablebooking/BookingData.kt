package com.zalnerix.common.entities.uimodel.timetablebooking

/** One option of a booking: a slot on a date with a staff member (staffId null when none is assigned). */
data class BookingData(val id: Int, val date: String, val staff: String, val staffId: Int?)
