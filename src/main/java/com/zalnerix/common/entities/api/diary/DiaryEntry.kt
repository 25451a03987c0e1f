package com.zalnerix.common.entities.api.diary

import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction

/** One row of the member's diary: a workout session, a questionnaire, an induction booking or a face poll. */
data class DiaryEntry(
    val type: DiaryEntryType,
    val id: Int,
    val title: String,
    val subtitle: String,
    val poll: PollDataItem? = null,
    val bookingAction: BookingAction? = null
)

enum class DiaryEntryType { WORKOUT, QUESTIONNAIRE, BOOKING, FACE_POLL }
