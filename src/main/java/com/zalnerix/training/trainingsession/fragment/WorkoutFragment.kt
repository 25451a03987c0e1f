/*
 * Shows one workout's exercises in a list and lets the member add, replace, delete, cancel or
 * complete an exercise and finish the workout. Each onResume asks the view model for the exercise
 * list, and exercisesObserver builds a new adapter from the result. Taps reach actionsListener,
 * which either navigates or opens a dialog whose confirmation shows the loading overlay and calls
 * the view model. Results come back through exerciseUpdate and exerciseRemove, which patch the
 * existing adapter in place, and through statusFinishWorkout, which picks what happens after
 * finishing. The observers are registered in onViewCreated against the view lifecycle and removed
 * again in onDestroyView.
 */
package com.zalnerix.training.trainingsession.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.Satisfaction
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import app.exercise.filter.ExerciseHeaderData
import app.workout.details.WorkoutAdapter
import app.feature.training.session.workout.AddOrReplaceDirections
import app.feature.training.session.workout.RoutineFinishedListener
import app.feature.training.session.workout.SatisfactionResultListener
import app.feature.training.session.workout.ScrollToLastTask
import app.feature.training.session.workout.WorkoutDetailsDirections
import app.feature.training.session.workout.WorkoutFragmentArgs
import app.feature.training.session.viewmodel.WorkoutViewModel
import app.feature.training.listener.WorkoutActionsListener
import app.feature.common.dialog.ResultDialogFragment
import app.feature.common.dialog.ResultDialogFragment.ResultButtonListener
import app.feature.common.dialog.ResultDialogFragment.ResultOptionListener
import app.feature.common.dialog.InfoDialogData
import app.feature.common.dialog.InfoDialogFragment
import app.feature.common.util.LoadingUtil
import kotlinx.android.synthetic.main.fragment_workout.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WorkoutFragment : Fragment() {

    /**
     * The view model receives the navigation arguments through Koin; navArgs is a lazy delegate,
     * so declaring it after this line still works because it is only read when the view model is
     * first created.
     */
    private val viewModel: WorkoutViewModel by viewModel { parametersOf(navArgs) }
    private val navArgs: WorkoutFragmentArgs by navArgs()
    private lateinit var navController: NavController
    /**
     * This stays null until the first non-null exercise list arrives, which is why the exercise
     * observers reach the adapter only through null-safe access.
     */
    private var workoutAdapter: WorkoutAdapter? = null
    private lateinit var loadingUtil: LoadingUtil

    /**
     * Every emission, including one triggered by swipe-to-refresh, replaces the adapter entirely.
     * A null list is treated as a failed load.
     */
    private val exercisesObserver = Observer<ArrayList<Exercise>?> { exerciseData ->
        frame_loading.visibility = View.GONE
        swipe_refresh_exercise.isRefreshing = false

        if (exerciseData != null) {
            workoutAdapter = WorkoutAdapter(
                viewModel.userRepository.getUser().centerPermission.canMemberEditWorkout,
                ExerciseHeaderData(
                    navArgs.headerName, navArgs.headerDescription,
                    navArgs.headerDateString, navArgs.headerPriority,
                    viewModel.workoutSession?.urlImageGoalBackground
                ),
                exerciseData, actionsListener,
                viewModel.userRepository.getRegionalConfigurationData()
            )
            recycler_workout.adapter = workoutAdapter
            recycler_workout.startAnimation(
                AnimationUtils.loadAnimation(recycler_workout.context, R.anim.anim_fade_in)
            )
            recycler_workout.visibility = View.VISIBLE
            // The finish button is hidden when the workout is already completed or the session
            // list is null or empty. Otherwise, a scroll to the last task is posted on the main
            // looper 300 ms later, giving the new adapter time to lay out its rows.
            layout_button_finish_workout.visibility = if (
                viewModel.isWorkoutCompleted() ||
                viewModel.workoutSession?.sessions.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                Handler(Looper.getMainLooper())
                    .postDelayed(ScrollToLastTask(this), 300L)
                View.VISIBLE
            }
        } else {
            // onResume hid the list before loading, so it is shown again even on failure; it then
            // shows whatever adapter was set before, if any.
            recycler_workout.visibility = View.VISIBLE
            Toast.makeText(
                context,
                R.string.txt_generic_error_message, Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Status 200 goes back, 400 opens the congratulations dialog, and any other value, null
     * included, finishes the whole activity.
     */
    private val statusObserver = Observer<Int?> { status ->
        loadingUtil.hideLoading()
        when (status) {
            200 -> activity?.onBackPressed()
            400 -> {
                val finishedListener = RoutineFinishedListener(this)
                val congratulationsDialog = ResultDialogFragment.getInstance(
                    ResultData(
                        title = getString(R.string.txt_congratulations),
                        subtitle = getString(R.string.txt_objective_ok),
                        type = TypeResultScreen.DOUBLE_TEXT,
                        text1 = getString(R.string.txt_finished_routine),
                        text2 = getString(
                            if (viewModel.userRepository.getUser().centerPermission.canMemberAssignWorkout) {
                                R.string.txt_now_continue
                            } else {
                                R.string.txt_now_continue_without_permission
                            }
                        ),
                        level = LevelResultScreen.SUCCESS,
                        listener1 = finishedListener,
                        closeAction = finishedListener
                    )
                )
                congratulationsDialog.show(childFragmentManager, "")
                // INVISIBLE rather than GONE hides the list behind the dialog but keeps its space
                // in the layout.
                recycler_workout.visibility = View.INVISIBLE
            }
            else -> activity?.finish()
        }
    }

    /**
     * One class serves two LiveData streams; the mode passed at construction decides whether an
     * emission updates an exercise in place or removes it.
     */
    private inner class ExerciseObserver(private val mode: Int) : Observer<Exercise?> {
        @Suppress("ComplexMethod")
        override fun onChanged(exerciseData: Exercise?) {
            when (mode) {
                REPLACE_OR_COMPLETE -> {
                    loadingUtil.hideLoading()
                    if (exerciseData != null) {
                        // Se reemplaza el ejercicio con el nuevo.
                        workoutAdapter?.let { adapter ->
                            val exercisePos = adapter.getExercisePosition(exerciseData)
                            // A negative position means the exercise is not in the current list;
                            // nothing is updated, but the delayed scroll below still runs.
                            if (exercisePos >= 0) {
                                val exercise = adapter.exerciseList[exercisePos]
                                // Only the completion and cancel/validate dates are copied onto
                                // the list's own object, so every other field of that row keeps
                                // its previous value.
                                exercise.isCompleted = exerciseData.isCompleted
                                exercise.dateCancelation = exerciseData.dateCancelation
                                exercise.dateValidation = exerciseData.dateValidation
                                // The code treats adapter position 0 as the header row, so list
                                // index i is row i + 1; for example, the exercise at index 2
                                // refreshes row 3.
                                adapter.notifyItemChanged(exercisePos + 1)
                            }
                        }
                        // Desplaza la lista tras un breve retardo.
                        if (!viewModel.isWorkoutCompleted()) {
                            Handler(Looper.getMainLooper())
                                .postDelayed(ScrollToLastTask(this@WorkoutFragment), 300L)
                        }
                    } else {
                        Toast.makeText(
                            context,
                            R.string.txt_generic_error_message,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
                REMOVE -> {
                    loadingUtil.hideLoading()
                    val adapter = workoutAdapter
                    if (exerciseData != null && adapter != null) {
                        // The position must be looked up before the removal, because afterwards
                        // the exercise can no longer be found in the list.
                        val exercisePos = adapter.getExercisePosition(exerciseData)
                        // The removal depends on the list finding an element equal to
                        // exerciseData.
                        adapter.exerciseList.remove(exerciseData)
                        if (exercisePos >= 0) {
                            adapter.notifyItemRemoved(exercisePos + 1)
                            // Every row from position 1 onward is re-bound so the rows after the
                            // removed one pick up their shifted positions.
                            adapter.notifyItemRangeChanged(
                                1, adapter.itemCount - 1
                            )
                        }
                    } else {
                        Toast.makeText(
                            context,
                            R.string.txt_generic_error_message, Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
    }

    /**
     * These are two separate instances because each LiveData needs its own observer, and
     * removeObserver in onDestroyView must receive the same instance that was registered.
     */
    private val exerciseUpdateObserver = ExerciseObserver(REPLACE_OR_COMPLETE)
    private val exerciseRemoveObserver = ExerciseObserver(REMOVE)

    private val actionsListener = object : WorkoutActionsListener {

        override fun onReplaceExercise(exercise: Exercise) {
            // Replacing passes 1 as the first argument and adding passes 0; both fix daysPerWeek
            // at 3. Only the replace path carries the exercise being updated.
            val directions = AddOrReplaceDirections(
                1,
                AddOrReplaceBasicData(
                    idWorkoutHeader = exercise.idWorkoutHeader,
                    daysPerWeek = 3,
                    headerName = navArgs.workoutHeaderName,
                    headerDescription = navArgs.workoutHeaderDescription,
                    exerciseToUpdate = exercise
                )
            )
            // NavController.navigate throws when the current destination lacks the action, for
            // example when a second tap arrives after navigation has already happened. Checking
            // for the action first turns that case into a silent no-op.
            if (navController.currentDestination
                    ?.getAction(R.id.action_to_add_or_replace_activity) != null
            ) {
                navController.navigate(directions)
            }
        }

        override fun onAddExercise() {
            val directions = AddOrReplaceDirections(
                0,
                AddOrReplaceBasicData(
                    idWorkoutHeader = viewModel.workoutSession?.idWorkoutHeader
                        ?: -1,
                    daysPerWeek = 3,
                    headerName = navArgs.workoutHeaderName,
                    headerDescription = navArgs.workoutHeaderDescription,
                    idSession = navArgs.idSession
                )
            )
            if (navController.currentDestination
                    ?.getAction(R.id.action_to_add_or_replace_activity) != null
            ) {
                navController.navigate(directions)
            }
        }

        override fun onDeleteExercise(exercise: Exercise) {
            ResultDialogFragment.getInstance(
                ResultData(
                    title = getString(R.string.txt_warning),
                    subtitle = getString(R.string.txt_going_to_delete_exercise),
                    text1 = getString(R.string.txt_question_delete_exercise),
                    type = TypeResultScreen.DOUBLE_BUTTON_TEXT,
                    textButton1 = getString(R.string.txt_yes_delete_exercise),
                    textButton2 = getString(R.string.txt_no_cancel),
                    level = LevelResultScreen.WARNING,
                    listener1 = object : ResultButtonListener {
                        override fun onConfirm() {
                            // The overlay shown here is hidden by the REMOVE branch of
                            // ExerciseObserver when the view model emits on exerciseRemove.
                            loadingUtil.showLoading()
                            viewModel.deleteExercise(exercise)
                        }
                    }
                )
            ).show(childFragmentManager, "DELETE_EXERCISE_DIALOG")
        }

        override fun onCancelExercise(exercise: Exercise) {
            ResultDialogFragment.getInstance(
                ResultData(
                    title = getString(R.string.txt_ops),
                    subtitle = getString(R.string.txt_tell_us_to_help),
                    type = TypeResultScreen.TRIPLE_BUTTON_TEXT,
                    text1 = getString(R.string.txt_cancel_exercise_reason),
                    textButton1 = getString(R.string.txt_its_very_difficult),
                    textButton2 = getString(R.string.txt_understand_exercise),
                    textButton3 = getString(R.string.txt_not_suitable_for_me),
                    level = LevelResultScreen.ERROR,
                    listenerOption = object : ResultOptionListener {
                        override fun optionPressed(selectedOption: Int) {
                            loadingUtil.showLoading()
                            viewModel.cancelExercise(
                                idWorkoutHeader = exercise.idWorkoutHeader,
                                idExercise = exercise.idExerciseDetail,
                                idOption = selectedOption + 1
                            )
                        }
                    }
                )
            ).show(childFragmentManager, "CANCEL_EXERCISE_DIALOG")
        }

        override fun onCompleteExercise(exercise: Exercise) {
            // The overlay stays visible until one of the observers calls hideLoading, so a request
            // that never produces an emission leaves it on screen.
            loadingUtil.showLoading()
            viewModel.completeExercise(exercise)
        }

        override fun onNotEditablePressed() {
            InfoDialogFragment.getInstance(
                dialogData = InfoDialogData(
                    description = getString(R.string.txt_not_edit_session_permission),
                    showfirstButton = true,
                    firstButtonTitle = getString(R.string.txt_ok)
                )
            ).show(childFragmentManager, "NOT_EDITABLE_PRESSED_DIALOG")
        }

        override fun onExerciseClicked(exercise: Exercise) {
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                "Evnt_Tab_EntrenoDetalleScreen_Ejercicio",
                null
            )
            // The view model's executions are passed as an array, or an empty one when no session
            // is loaded; historical sessions are always sent empty from here.
            val directions = WorkoutDetailsDirections(
                exercise,
                navArgs.headerName,
                viewModel.workoutSession?.executions?.toTypedArray()
                    ?: emptyArray(),
                emptyArray<HistoricalSession>()
            )
            if (navController.currentDestination
                    ?.getAction(R.id.navigate_to_workout_details_fragment) != null
            ) {
                navController.navigate(directions)
            }
        }

        override fun onBack() {
            activity?.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This analytics event is logged once per fragment creation, not on each resume.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "View_Training", null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_workout, container, false)

    override fun onDestroyView() {
        // Removal is explicit even though registration uses viewLifecycleOwner, because these
        // observers are fields that outlive the view and are registered again when the view is
        // recreated.
        viewModel.exercisesData.removeObserver(exercisesObserver)
        viewModel.statusFinishWorkout.removeObserver(statusObserver)
        viewModel.exerciseUpdate.removeObserver(exerciseUpdateObserver)
        viewModel.exerciseRemove.removeObserver(exerciseRemoveObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from the add/replace screen, reloads the list and hides
        // it until exercisesObserver shows it again.
        recycler_workout.visibility = View.GONE
        frame_loading.visibility = View.VISIBLE
        viewModel.getExercisesList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        recycler_workout.layoutManager = LinearLayoutManager(activity)
        recycler_workout.setHasFixedSize(true)

        // The finish button always asks the satisfaction dialog to mark the workout as completed.
        btn_finish_workout.setOnClickListener { showSatisfactionDialog(true) }

        viewModel.exercisesData.observe(viewLifecycleOwner, exercisesObserver)
        viewModel.statusFinishWorkout.observe(viewLifecycleOwner, statusObserver)
        viewModel.exerciseUpdate.observe(viewLifecycleOwner, exerciseUpdateObserver)
        viewModel.exerciseRemove.observe(viewLifecycleOwner, exerciseRemoveObserver)

        swipe_refresh_exercise.setOnRefreshListener {
            viewModel.getExercisesList()
        }
        swipe_refresh_exercise.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.corporate_color)
        )

        // Although this is created after the observers are registered, they are only called once
        // the view lifecycle is started, which happens after onViewCreated returns; any change
        // that dispatches earlier would reach an uninitialized lateinit property.
        loadingUtil = LoadingUtil(childFragmentManager, 20)
    }

    private fun showSatisfactionDialog(markWorkoutAsCompleted: Boolean) {
        // The satisfaction choice and markWorkoutAsCompleted are handled by
        // SatisfactionResultListener, which receives this fragment.
        ResultDialogFragment.getInstance(
            ResultData(
                title = getString(R.string.txt_almost_done),
                subtitle = getString(R.string.txt_tell_us_to_finish),
                text1 = getString(R.string.txt_question_training_finished),
                type = TypeResultScreen.SATISFACTION,
                level = LevelResultScreen.SUCCESS,
                dissatisfactionText = Satisfaction.VERY_DIFFICULT,
                mediumEaseText = Satisfaction.VERY_EASY,
                highLevelText = Satisfaction.FINE,
                listener1 = SatisfactionResultListener(this, markWorkoutAsCompleted)
            )
        ).show(childFragmentManager, "DIALOG_SATISFACTION_TAG")
    }

    private companion object {
        /**
         * These are the mode values ExerciseObserver switches on; any other value makes onChanged
         * do nothing.
         */
        const val REPLACE_OR_COMPLETE = 0
        const val REMOVE = 1
    }

}
