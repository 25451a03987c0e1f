/*
 * Adds the objective filter item to the shared exercisesSelected collection when the holder's
 * switch is checked, removes it otherwise, then tells the delegate the selection changed.
 */
package app.exercise.filter

import android.view.View
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem

class ExerciseObjectiveClickListener(private val holder: SelectableElementHolder, private val filterItem: ExercisesObjectiveFilterItem) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (holder.selectSwitch.isChecked) {
            holder.elementsSelected.exercisesSelected.add(filterItem)
        } else {
            holder.elementsSelected.exercisesSelected.remove(filterItem)
        }
        holder.delegate.onSelectionChanged()
    }
}
