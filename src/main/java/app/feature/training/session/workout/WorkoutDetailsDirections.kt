/*
 * Navigation directions to the series details screen. They carry the exercise, a title, the
 * execution types and any past sessions.
 */
package app.feature.training.session.workout

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution

/**
 * An empty historicalSessions array opens the details screen editable, and a non-empty one opens
 * it read only.
 */
class WorkoutDetailsDirections(
    val exercise: Exercise,
    val title: String,
    val executions: Array<Execution>,
    val historicalSessions: Array<HistoricalSession>
) : NavDirections {
    override fun getActionId() = R.id.navigate_to_workout_details_fragment

    /**
     * These keys must match the ones WorkoutDetailsFragmentArgs.fromBundle reads.
     */
    override fun getArguments() = bundleOf(
        "exercise" to exercise, "title" to title,
        "executions" to executions, "historicalSessions" to historicalSessions
    )
}
