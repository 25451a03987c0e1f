/*
 * Shows a bare RecyclerView whose adapter is rebuilt each time the view model posts a history. It
 * takes the details screen's own arguments, because that screen forwards its bundle when it
 * navigates here. Picking a session goes back to the details screen with those sessions, which
 * makes it read only.
 */
package app.history.ui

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
import app.feature.training.session.workout.WorkoutDetailsDirections
import app.workout.details.WorkoutDetailsFragmentArgs
import app.workout.details.WorkoutDetailsViewModel
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import org.koin.androidx.viewmodel.ext.android.viewModel

/** An exercise's past sessions by month; a date opens that session's series, read only. */
class SessionHistoryFragment : Fragment(), OnSessionSelectedListener {

    /**
     * The same argument type as the details screen, read from the bundle that screen passed on.
     */
    private val args: WorkoutDetailsFragmentArgs by navArgs()
    private val viewModel: WorkoutDetailsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null value means the load failed, so only a toast is shown and the list keeps its
        // previous adapter, if it had one. Any other value replaces the adapter with a new one.
        viewModel.history.observe(viewLifecycleOwner, Observer { history ->
            if (history == null) return@Observer Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            (view as RecyclerView).adapter = SessionHistoryAdapter(
                requireContext(), history, viewModel.userRepository.getRegionalConfigurationData(),
                args.exercise, this, viewModel.timeZoneData
            )
        })
        // Queries by the exercise's detail id, the same id the details screen uses for its series.
        viewModel.loadHistory(args.exercise.idExerciseDetail)
    }

    /**
     * The root view is the RecyclerView itself, so onViewCreated can cast the view to set its
     * adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }

    /**
     * Title and executions come from this screen's arguments. A non-empty session list makes the
     * details screen read only, while an empty one would open it editable.
     */
    override fun onSessionSelected(exercise: Exercise, sessions: ArrayList<HistoricalSession>) =
        findNavController().navigate(WorkoutDetailsDirections(exercise, args.title, args.executions, sessions.toTypedArray()))
}
