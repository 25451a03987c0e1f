/*
 * Reads the details screen's arguments from a bundle using unchecked casts. The exercise and both
 * arrays must be present. The screen is read only exactly when historicalSessions is not empty.
 */
package app.workout.details

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution

/** What WorkoutDetailsDirections puts; the history screen gets the same. Sessions given: read only. */
class WorkoutDetailsFragmentArgs(
    val exercise: Exercise,
    val title: String,
    val executions: Array<Execution>,
    val historicalSessions: Array<HistoricalSession?>
) : NavArgs {

    companion object {
        /**
         * A missing exercise or array fails its cast and throws, while a missing title becomes an
         * empty string.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle) = WorkoutDetailsFragmentArgs(
            bundle.getSerializable("exercise") as Exercise,
            bundle.getString("title").orEmpty(),
            bundle.getSerializable("executions") as Array<Execution>,
            bundle.getSerializable("historicalSessions") as Array<HistoricalSession?>
        )
    }
}
