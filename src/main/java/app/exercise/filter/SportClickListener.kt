/*
 * Copies one Sport into sportsSelected while the holder's switch is checked, removes it otherwise,
 * then notifies the delegate that the selection changed.
 */
package app.exercise.filter

import android.view.View
import com.zalnerix.common.entities.api.training.addreplace.Sport

class SportClickListener(private val holder: SelectableElementHolder, private val sport: Sport): View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.selectSwitch.isChecked) {
            holder.elementsSelected.sportsSelected.add(sport)
        } else {
            holder.elementsSelected.sportsSelected.remove(sport)
        }
        holder.delegate.onSelectionChanged()
    }
}
