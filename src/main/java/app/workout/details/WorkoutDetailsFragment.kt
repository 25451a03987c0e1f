/*
 * Shows one exercise's series in a RecyclerView whose adapter is rebuilt from scratch each time
 * editSerieData posts. Opened with past sessions, the screen is read only and converts those
 * sessions locally. Otherwise it loads from the server, and each series action goes through
 * viewModel.series, whose full answer replaces the list. The arguments bundle, kept in step with
 * the current exercise, is forwarded to the history screen.
 */
package app.workout.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.common.dialog.InfoDialogData
import app.feature.common.dialog.InfoDialogFragment
import app.history.metric.MetricType
import app.listeners.WorkoutActions
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import com.zalnerix.common.entities.api.training.workout.Execution
import org.koin.androidx.viewmodel.ext.android.viewModel

/** An exercise's series, editable when the club allows it; read only for a past session. */
class WorkoutDetailsFragment : Fragment(), WorkoutActions {

    private val args: WorkoutDetailsFragmentArgs by navArgs()
    private val viewModel: WorkoutDetailsViewModel by viewModel()
    /**
     * Starts as the exercise in the arguments and is replaced when the execution type changes.
     * Every series call uses its idExerciseDetail.
     */
    private lateinit var exercise: Exercise
    /**
     * A getter, so it is read from the arguments each time it is used.
     */
    private val readOnly get() = args.historicalSessions.isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so it is ready before onViewCreated and before any callback from the
        // rows.
        exercise = args.exercise
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each non-null answer builds a new adapter. Editing needs both a screen that is not read
        // only and the club's permission for members to edit workouts.
        viewModel.editSerieData.observe(viewLifecycleOwner, Observer { data ->
            if (data == null) return@Observer Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            (view as RecyclerView).adapter = WorkoutDetailsAdapter(
                !readOnly && viewModel.userRepository.getUser().centerPermission.canMemberEditWorkout,
                args.title, exercise, args.executions, args.historicalSessions, data, this,
                viewModel.userRepository.getRegionalConfigurationData(), viewModel.timeZoneData,
                childFragmentManager, readOnly
            )
        })
        // A read-only screen makes no server call for its series.
        if (readOnly) viewModel.showSessions(args.historicalSessions) else viewModel.series { getEditSerieData(exercise.idExerciseDetail) }
    }

    /**
     * The root view is the RecyclerView itself, so the observer can cast the view to set its
     * adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Passes this screen's own arguments bundle, so the history screen reads the same exercise,
     * title and executions.
     */
    override fun onHistoricalSessions() = findNavController().navigate(R.id.navigate_to_session_history_fragment, requireArguments())

    override fun onNotEditablePressed() = InfoDialogFragment.getInstance(
        InfoDialogData(getString(R.string.txt_not_edit_session_permission), true, getString(R.string.txt_ok))
    ).show(childFragmentManager, "NOT_EDITABLE_PRESSED_DIALOG")

    /**
     * Like delete and edit, this answers with the full series, which the observer turns into a new
     * adapter.
     */
    override fun onAddSerie(metrics: Map<MetricType, String>) = viewModel.series { addSerie(exercise.idExerciseDetail, metrics) }

    override fun onDeleteSerie(serie: MemberWorkoutDetail) = viewModel.series { deleteSerie(exercise.idExerciseDetail, serie.idDetail) }

    override fun onEditSerie(serie: MemberWorkoutDetail, type: MetricType, value: String) =
        viewModel.series { editSerie(exercise.idExerciseDetail, serie.idDetail, type, value) }

    /** Kept in the arguments too, which the history screen gets. */
    override fun onChangeExecution(execution: Execution) {
        // The copy keeps the rest of the exercise and changes only idExecution.
        exercise = exercise.copy(idExecution = execution.id)
        // Stores the new exercise in the bundle, which the history screen and a recreated
        // fragment's onCreate both read.
        requireArguments().putSerializable("exercise", exercise)
        viewModel.series { changeExecution(exercise.idExerciseDetail, execution.id) }
    }

    /**
     * Bypasses series, so typing an observation does not rebuild the list.
     */
    override fun onObservationChanged(observation: String) = viewModel.editObservation(exercise.idExerciseDetail, observation)
}
