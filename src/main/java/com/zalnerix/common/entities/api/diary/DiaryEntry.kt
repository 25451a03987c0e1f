package com.zalnerix.common.entities.api.diary

import com.zalnerix.common.entities.api.polls.PollDataItem

/** One row of the member's diary: a workout session, a questionnaire, an induction booking or a face poll. */
data class DiaryEntry(
    val type: DiaryEntryType,
    val id: Int,
    val title: String,
    val subtitle: String,
    val poll: PollDataItem? = null
)

enum class DiaryEntryType { WORKOUT, QUESTIONNAIRE, BOOKING, FACE_POLL }
