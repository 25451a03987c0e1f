/*
 * The header row of the series list. It shows the workout title, the exercise name, the date and
 * time the exercise was performed, and its execution type. As a HeaderListener, it also takes the
 * execution type picked in the dialog and shows it without a rebind.
 */
package app.series.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.history.metric.HeaderListener
import app.listeners.WorkoutActions
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.workout.Execution
import kotlinx.android.synthetic.main.content_workout_details_header.view.*

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view), HeaderListener {

    fun bind(
        title: String,
        exercise: Exercise,
        actions: WorkoutActions,
        readOnly: Boolean,
        datePerformed: String?,
        timeZoneDataRemote: TimeZoneData,
        regionalConfig: RegionalConfigurationDataSettings,
        editable: Boolean,
        historicalSessions: Array<HistoricalSession?>,
        executions: Array<Execution>
    ) {
        itemView.tv_workout_title.text = title
        itemView.tv_exercise_name.text = exercise.exercise
        // A null datePerformed clears the text. Otherwise the UTC stamp is shown in the club's
        // time zone with the club's date pattern.
        itemView.tv_date_performed.text = datePerformed?.let { timeZoneDataRemote.format(it, regionalConfig.date) }
        // Looks up the exercise's idExecution by id among the executions. No match sets the text
        // to null, which leaves it empty.
        itemView.tv_execution_type.text = executions.find { it.id == exercise.idExecution }?.name
    }

    // ChangeTypeClickListener calls this right before actions.onChangeExecution, so the label
    // changes at once.
    override fun onExecutionSelected(execution: Execution) {
        itemView.tv_execution_type.text = execution.name
    }
}
