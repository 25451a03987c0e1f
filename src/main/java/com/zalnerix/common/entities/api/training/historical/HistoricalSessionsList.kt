package com.zalnerix.common.entities.api.training.historical

/** An exercise's past sessions by month, newest month first. */
class HistoricalSessionsList(months: List<HistoricalMonth>) : ArrayList<HistoricalMonth>(months)

/** month: 1 (January) to 12. */
data class HistoricalMonth(val month: Int, val sessions: List<HistoricalSession>)
