/*
 * Receives a tapped history row as its exercise plus the sessions grouped under that row.
 */
package app.history.ui

import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession

interface OnSessionSelectedListener {

    fun onSessionSelected(
        exercise: Exercise,
        sessions: ArrayList<HistoricalSession>
    )
}
