package com.zalnerix.common.entities.api.diary

/** One row of the member's diary: a workout session, a questionnaire or an induction booking. */
data class DiaryEntry(val type: DiaryEntryType, val id: Int, val title: String, val subtitle: String)

enum class DiaryEntryType { WORKOUT, QUESTIONNAIRE, BOOKING }
