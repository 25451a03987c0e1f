package app.exercise.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.delegate.FilterDelegate
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsSelectedToAddOrReplace
import com.zalnerix.common.entities.uimodel.training.FilterExerciseControl

/**
 * Row 0 is the filter header, then one row per element, then an empty row that keeps the last
 * element clear of the confirm button. An element's view type is its row, so each holder keeps
 * its element's position.
 */
class AddOrReplaceAdapter(
    private val delegate: FilterDelegate,
    private val fragmentManager: FragmentManager,
    private val filterControl: FilterExerciseControl,
    private val actionType: Int,
    private val elementsSelected: ElementsSelectedToAddOrReplace
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var elements: List<Any>? = null
    private var header: FilterActions? = null

    /** Swaps the element rows only, so the header keeps the text being typed. */
    fun setElements(newElements: List<Any>) {
        notifyItemRangeRemoved(1, itemCount - 2)
        elements = newElements
        notifyItemRangeInserted(1, newElements.size)
        header?.setEmptyVisible(newElements.isEmpty())
    }

    override fun getItemCount() = (elements?.size ?: 0) + 2

    override fun getItemViewType(position: Int) = if (position == itemCount - 1) EMPTY else position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> ExerciseFilterHolder(
                inflater.inflate(R.layout.itemview_exercise_filter, parent, false),
                delegate, fragmentManager, filterControl, actionType
            ).also { header = it }
            EMPTY -> EmptyHolder(inflater.inflate(R.layout.itemview_empty, parent, false))
            else -> SelectableElementHolder(
                inflater.inflate(R.layout.itemview_add_or_replace_element, parent, false),
                viewType - 1, delegate, elementsSelected
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ExerciseFilterHolder -> holder.bind(elements?.isEmpty() == true)
            is SelectableElementHolder -> bindElement(holder, elements!![holder.elementPosition])
        }
    }

    private fun bindElement(holder: SelectableElementHolder, element: Any) {
        val (name, selected, listener) = when (element) {
            is Activity -> Triple(element.name, elementsSelected.activitiesSelected, ActivityClickListener(holder, element))
            is Sport -> Triple(element.name, elementsSelected.sportsSelected, SportClickListener(holder, element))
            else -> (element as ExercisesObjectiveFilterItem).let {
                Triple(it.name, elementsSelected.exercisesSelected, ExerciseObjectiveClickListener(holder, it))
            }
        }
        holder.titleView.text = name
        holder.selectSwitch.isChecked = element in selected
        holder.selectSwitch.setOnClickListener(listener)
    }

    private companion object {
        const val EMPTY = -1
    }
}
