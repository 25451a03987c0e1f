/*
 * Turns a workout session's id and its header texts into a Bundle and back again. Only idSession
 * and headerName are required. The five header texts after headerName may be null.
 */
package app.feature.training.session.workout

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The diary entry of a workout session: its id and what the list's header shows. */
data class WorkoutFragmentArgs(
    val idSession: Int,
    val headerName: String,
    val headerDescription: String? = null,
    val headerDateString: String? = null,
    val headerPriority: String? = null,
    val workoutHeaderName: String? = null,
    val workoutHeaderDescription: String? = null
) : NavArgs {

    /**
     * Uses the same keys as fromBundle, so a round trip gives back an equal value.
     */
    fun toBundle() = bundleOf(
        "idSession" to idSession, "headerName" to headerName, "headerDescription" to headerDescription,
        "headerDateString" to headerDateString, "headerPriority" to headerPriority,
        "workoutHeaderName" to workoutHeaderName, "workoutHeaderDescription" to workoutHeaderDescription
    )

    companion object {
        // A missing idSession reads as 0, and a missing headerName throws
        // IllegalArgumentException. Missing optional texts stay null.
        @JvmStatic
        fun fromBundle(bundle: Bundle) = WorkoutFragmentArgs(
            bundle.getInt("idSession"),
            requireNotNull(bundle.getString("headerName")),
            bundle.getString("headerDescription"), bundle.getString("headerDateString"),
            bundle.getString("headerPriority"), bundle.getString("workoutHeaderName"),
            bundle.getString("workoutHeaderDescription")
        )
    }
}
