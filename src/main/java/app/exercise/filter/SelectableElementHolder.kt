/*
 * Caches the views of one selectable list row and carries the row position, the delegate and the
 * shared selection object. ActivityClickListener, SportClickListener and
 * ExerciseObjectiveClickListener read selectSwitch and update elementsSelected through this
 * holder.
 */
package app.exercise.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.delegate.FilterDelegate
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.training.ElementsSelectedToAddOrReplace

class SelectableElementHolder(
    view: View,
    val elementPosition: Int,
    val delegate: FilterDelegate,
    val elementsSelected: ElementsSelectedToAddOrReplace
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = itemView.findViewById(R.id.tv_add_or_replace_element)
    val iconView: ImageView = itemView.findViewById(R.id.iv_add_or_replace_element)
    val selectSwitch: SwitchCompat = itemView.findViewById(R.id.switch_add_or_replace_element)
    val frameView: View = itemView.findViewById(R.id.frame_replace_unit_element)
}
