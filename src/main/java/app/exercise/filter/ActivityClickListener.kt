/*
 * Adds the Activity to the holder's shared activitiesSelected collection when its switch is
 * checked, removes it otherwise, then tells the delegate the selection changed.
 */
package app.exercise.filter

import android.view.View
import com.zalnerix.common.entities.api.training.addreplace.Activity

class ActivityClickListener(private val holder: SelectableElementHolder, private val activity: Activity) :
    View.OnClickListener{
    override fun onClick(v: View?) {
        if (holder.selectSwitch.isChecked) {
            holder.elementsSelected.activitiesSelected.add(activity)
        } else {
            holder.elementsSelected.activitiesSelected.remove(activity)
        }
        holder.delegate.onSelectionChanged()
    }

}
