/*
 * Collects the option picked in a result dialog, then on confirm shows a loading dialog and asks
 * the workout view model to finish the session. The option must be picked before confirming.
 */
package app.feature.training.session.workout

import app.feature.common.dialog.ResultDialogFragment
import app.feature.common.util.LoadingUtil
import app.feature.training.session.viewmodel.WorkoutViewModel
import com.zalnerix.common.entities.uimodel.commons.Satisfaction
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Finishes the session with the satisfaction chosen (an ordinal of Satisfaction). */
class SatisfactionResultListener(
    private val fragment: WorkoutFragment,
    private val markWorkoutAsCompleted: Boolean
) : ResultDialogFragment.ResultButtonListener, ResultDialogFragment.ResultOptionListener {

    /**
     * Set only by optionPressed, so calling onConfirm before any option is picked throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var satisfaction: Satisfaction

    override fun optionPressed(selectedOption: Int) {
        // selectedOption indexes the enum in declaration order, so 0 is the first constant; a
        // value outside that range throws.
        satisfaction = Satisfaction.values()[selectedOption]
    }

    override fun onConfirm() {
        // The loading dialog is shown before finishWorkout runs.
        LoadingUtil(fragment.childFragmentManager, 20).showLoading()
        fragment.getViewModel<WorkoutViewModel>().finishWorkout(satisfaction, markWorkoutAsCompleted)
    }
}
