/*
 * Ends the session screen after the routine is confirmed as over.
 */
package app.feature.training.session.workout

import app.feature.common.dialog.ResultDialogFragment
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment

/** The routine is over: leaves the session. */
class RoutineFinishedListener(private val fragment: WorkoutFragment) : ResultDialogFragment.ResultButtonListener {
    override fun onConfirm() {
        // Nothing happens when the fragment is no longer attached to an activity.
        fragment.activity?.onBackPressed()
    }
}
