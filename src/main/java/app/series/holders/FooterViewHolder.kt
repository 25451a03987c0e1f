/*
 * The footer row has two tabs: position 0 shows the description and position 1 the observations.
 * It also stores the observation text, so the watcher can tell a real edit from a rebind.
 */
package app.series.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listeners.WorkoutFooterListener
import com.zalnerix.common.entities.api.training.Exercise
import kotlinx.android.synthetic.main.content_workout_details_footer.view.*

class FooterViewHolder(override var observation: String?, view: View) : RecyclerView.ViewHolder(view), WorkoutFooterListener {

    /** Opens on the description for exercise types 5 to 7, which alone show one. */
    fun bindExercise(exercise: Exercise) {
        // If an ObserverTextWatcher is attached, setText fires it. The text equals observation, so
        // the watcher sends nothing.
        itemView.et_edit_serie_observer.setText(observation)
        val tab = if (exercise.idTypeWorkout in 5..7) 0 else 1
        itemView.tab_layout_tabs_fragment.getTabAt(tab)?.select()
        // Called directly because select() on a tab that is already selected reports a reselect,
        // not a selection, and no listener may be attached yet.
        onTabSelected(tab)
    }

    // Shows exactly one section for positions 0 and 1; any other position hides both.
    override fun onTabSelected(position: Int) {
        itemView.ly_footer_description.visibility = if (position == 0) View.VISIBLE else View.GONE
        itemView.ly_footer_observations.visibility = if (position == 1) View.VISIBLE else View.GONE
    }
}
