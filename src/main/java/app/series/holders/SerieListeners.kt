/*
 * Listeners for the series screen. They forward clicks, text and tab changes to WorkoutActions, to
 * the header or to the footer. Delete checks editable, which is fixed when the listener is made,
 * and falls back to the not-editable notice. The execution picker updates the header first, then
 * the actions. The observation watcher reports only text that differs from the footer's stored
 * value.
 */
package app.series.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentManager
import app.history.metric.HeaderListener
import app.listeners.WorkoutActions
import app.listeners.WorkoutFooterListener
import com.google.android.material.tabs.TabLayout
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import com.zalnerix.common.entities.api.training.workout.Execution

/** Adds a series with the last one's values. */
class AddSerieClickListener(private val holder: AddSerieViewHolder, private val actions: WorkoutActions) : View.OnClickListener {
    /**
     * Copies the last series' metric map; for example, a last series with two metrics prefills
     * both values. No data or no series gives an empty map.
     */
    override fun onClick(view: View?) =
        actions.onAddSerie(holder.editSerieData?.memberWorkoutDetails?.lastOrNull()?.metrics.orEmpty())
}

/**
 * Shows the not-editable notice on every click.
 */
class AddSerieDisabledListener(private val actions: WorkoutActions) : View.OnClickListener {
    override fun onClick(view: View?) = actions.onNotEditablePressed()
}

/**
 * Also shows only the not-editable notice.
 */
class ObserverClickListener(private val actions: WorkoutActions) : View.OnClickListener {
    override fun onClick(view: View?) = actions.onNotEditablePressed()
}

class DeleteSerieClickListener(
    private val editable: Boolean,
    private val actions: WorkoutActions,
    private val serie: MemberWorkoutDetail
) : View.OnClickListener {
    /**
     * editable is captured when the listener is built, not read at click time.
     */
    override fun onClick(view: View?) = if (editable) actions.onDeleteSerie(serie) else actions.onNotEditablePressed()
}

class ChangeTypeClickListener(
    private val header: HeaderListener,
    private val executions: Array<Execution>,
    private val actions: WorkoutActions,
    private val fragmentManager: FragmentManager
) : View.OnClickListener {
    /**
     * The dialog's list comes from the executions array in order, so the index which points at the
     * execution that was tapped.
     */
    override fun onClick(view: View?) = SerieDialogFragment.show(fragmentManager, "EXECUTION_TYPE_DIALOG") {
        setItems(executions.map { it.name }.toTypedArray()) { _, which ->
            header.onExecutionSelected(executions[which])
            // The header shows the choice first, then the actions send it on.
            actions.onChangeExecution(executions[which])
        }
    }
}

class ObserverTextWatcher(private val footer: WorkoutFooterListener, private val actions: WorkoutActions) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        val observation = text.toString()
        // Equal text, as after FooterViewHolder.bindExercise's setText, is skipped, so rebinding
        // sends no request. A real change is stored first, so it is sent only once.
        if (observation != footer.observation) {
            footer.observation = observation
            actions.onObservationChanged(observation)
        }
    }

    /**
     * Only the final text counts, so the two before and during callbacks do nothing.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
}

/**
 * Only a new selection switches the footer section; unselecting and reselecting do nothing.
 */
class TabSelectedListener(private val footer: WorkoutFooterListener) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) = footer.onTabSelected(tab.position)

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}
