/*
 * Bundles one tappable history item: its formatted date, the exercise, the detail id paired with
 * its sessions, and the click listener.
 */
package app.history.ui

import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession

class SessionGroupItem(
    val date: String,
    val exercise: Exercise,
    val entry: Pair<Long, ArrayList<HistoricalSession>>,
    val listener: OnSessionSelectedListener,
)
