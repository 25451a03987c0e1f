package unnamed

import android.view.View
import app.listeners.WorkoutActions

/** action 0: open the historical sessions; any other: the not-editable notice. */
class ExerciseClickListener(private val action: Int, private val actions: WorkoutActions) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action == 0) actions.onHistoricalSessions() else actions.onNotEditablePressed()
    }
}
