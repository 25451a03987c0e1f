package com.zalnerix.common.entities.api.diary

import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction

/** One row of the member's diary: a workout session, a questionnaire or an induction booking. */
data class DiaryEntry(
    val type: DiaryEntryType, val id: Int, val title: String, val subtitle: String,
    val bookingAction: BookingAction? = null
)

enum class DiaryEntryType { WORKOUT, QUESTIONNAIRE, BOOKING }
