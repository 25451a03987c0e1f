/*
 * Drives the session list. Every button and row tap is forwarded to WorkoutActionsListener, and
 * only add, replace and delete go through the permission check. Complete and cancel stay open to
 * the member whatever the permission. View types are layout ids, so onCreateViewHolder inflates
 * the type directly. Status lines turn the server's UTC stamps into the club's date pattern.
 */
package app.workout.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.exercise.filter.ExerciseHeaderData
import app.feature.training.listener.WorkoutActionsListener
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.training.Exercise
import kotlinx.android.synthetic.main.itemview_workout_exercise.view.*
import kotlinx.android.synthetic.main.itemview_workout_header.view.*
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Row 0 is the session's header, row n + 1 shows exerciseList[n]. Without edit permission, adding,
 * replacing and deleting give the not-editable notice instead.
 */
class WorkoutAdapter(
    private val editable: Boolean,
    private val header: ExerciseHeaderData,
    val exerciseList: ArrayList<Exercise>,
    private val listener: WorkoutActionsListener,
    private val regionalConfig: RegionalConfigurationDataSettings
) : RecyclerView.Adapter<WorkoutAdapter.Holder>() {

    /**
     * A bare holder; the rows are reached through itemView's synthetic view ids.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** Position in exerciseList of the exercise with the same id, or -1. */
    fun getExercisePosition(exercise: Exercise) =
        exerciseList.indexOfFirst { it.idExerciseDetail == exercise.idExerciseDetail }

    /**
     * The extra row is the header, so an empty exerciseList still shows one row.
     */
    override fun getItemCount() = exerciseList.size + 1

    /**
     * The layout id also serves as the view type that onCreateViewHolder receives.
     */
    override fun getItemViewType(position: Int) =
        if (position == 0) R.layout.itemview_workout_header else R.layout.itemview_workout_exercise

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.itemView) {
        if (position == 0) {
            tv_header_name.text = header.name
            tv_header_description.text = header.description
            tv_header_date.text = header.dateString
            tv_header_priority.text = header.priority
            btn_header_back.setOnClickListener { listener.onBack() }
            btn_add_exercise.setOnClickListener { edit { listener.onAddExercise() } }
            // Binding stops here, because the header layout has none of the exercise views.
            return@with
        }
        // Shifted by one for the header; for example, position 3 shows exerciseList[2].
        val exercise = exerciseList[position - 1]
        val canceled = exercise.dateCancelation
        tv_exercise_name.text = exercise.exercise
        // Cancellation wins when both cancellation and completion are set. With neither, the
        // status text is cleared.
        tv_exercise_status.text = when {
            canceled != null -> context.getString(R.string.txt_exercise_canceled, date(canceled))
            exercise.isCompleted -> context.getString(R.string.txt_exercise_completed, date(exercise.dateValidation))
            else -> null
        }
        // Both buttons hide once an exercise is completed or cancelled. They are shown again for
        // pending rows, because holders are reused.
        val pending = if (exercise.isCompleted || canceled != null) View.GONE else View.VISIBLE
        btn_complete_exercise.visibility = pending
        btn_cancel_exercise.visibility = pending
        btn_complete_exercise.setOnClickListener { listener.onCompleteExercise(exercise) }
        btn_cancel_exercise.setOnClickListener { listener.onCancelExercise(exercise) }
        btn_replace_exercise.setOnClickListener { edit { listener.onReplaceExercise(exercise) } }
        btn_delete_exercise.setOnClickListener { edit { listener.onDeleteExercise(exercise) } }
        // A tap anywhere else on the row opens the exercise.
        setOnClickListener { listener.onExerciseClicked(exercise) }
    }

    /**
     * Used only by the add, replace and delete buttons.
     */
    private fun edit(action: () -> Unit) = if (editable) action() else listener.onNotEditablePressed()

    /** A server time stamp (UTC) in the club's date format. */
    private fun date(utc: String?) = utc?.let {
        // A new parser on each call. The stamp must match this exact format and is read as UTC.
        val server = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Formatted in the device's time zone with the club's pattern. A stamp that fails to parse
        // throws ParseException.
        SimpleDateFormat(regionalConfig.date, Locale.getDefault()).format(server.parse(it)!!)
    }
}
