/*
 * Feeds AddOrReplaceActivity's list with a filter header built on filterControl, one switch row
 * per element and a trailing spacer. Element rows find their element through the holder's
 * elementPosition and record toggles in the shared elementsSelected through a click listener for
 * each element type. The header holder is remembered so setElements can toggle its empty state
 * without rebinding it.
 */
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
 * Row 0 is the filter header, then the elements, then an empty row that keeps the last one clear
 * of the confirm button. An element row's view type is its position, so its holder keeps it.
 */
class AddOrReplaceAdapter(
    private val delegate: FilterDelegate,
    private val fragmentManager: FragmentManager,
    private val filterControl: FilterExerciseControl,
    private val actionType: Int,
    private val elementsSelected: ElementsSelectedToAddOrReplace
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first load, which leaves just the header and spacer rows.
     */
    private var elements: List<Any>? = null
    private var header: FilterActions? = null

    /** Swaps the element rows only, so the header keeps the text being typed. */
    fun setElements(newElements: List<Any>) {
        // itemCount - 2 is the current element count, removed starting after the header; on the
        // first call it is 0.
        notifyItemRangeRemoved(1, itemCount - 2)
        elements = newElements
        notifyItemRangeInserted(1, newElements.size)
        // header is null until row 0 is created; the header's first bind then covers the emptiness
        // instead.
        header?.setEmptyVisible(newElements.isEmpty())
    }

    override fun getItemCount() = (elements?.size ?: 0) + 2

    /**
     * The element at position 3 gets view type 3 and a holder for elementPosition 2. The spacer
     * gets -1 and the header 0, so holders are never shared between positions.
     */
    override fun getItemViewType(position: Int) = if (position == itemCount - 1) -1 else position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = { layout: Int -> LayoutInflater.from(parent.context).inflate(layout, parent, false) }
        return when (viewType) {
            0 -> ExerciseFilterHolder(inflate(R.layout.itemview_exercise_filter), delegate, fragmentManager, filterControl, actionType)
                .also { header = it }
            -1 -> EmptyHolder(inflate(R.layout.itemview_empty))
            else -> SelectableElementHolder(inflate(R.layout.itemview_add_or_replace_element), viewType - 1, delegate, elementsSelected)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // bind receives true while elements is null or non-empty.
        if (holder is ExerciseFilterHolder) holder.bind(elements?.isEmpty() != true)
        if (holder !is SelectableElementHolder) return
        // Anything that is neither an Activity nor a Sport is cast to
        // ExercisesObjectiveFilterItem; any other type throws ClassCastException.
        val (name, selected, listener) = when (val element = elements!![holder.elementPosition]) {
            is Activity -> Triple(element.name, element in elementsSelected.activitiesSelected, ActivityClickListener(holder, element))
            is Sport -> Triple(element.name, element in elementsSelected.sportsSelected, SportClickListener(holder, element))
            else -> (element as ExercisesObjectiveFilterItem).let {
                Triple(it.name, it in elementsSelected.exercisesSelected, ExerciseObjectiveClickListener(holder, it))
            }
        }
        holder.titleView.text = name
        holder.selectSwitch.isChecked = selected
        // Each bind sets a new listener tied to this holder and element, replacing the previous
        // one.
        holder.selectSwitch.setOnClickListener(listener)
    }
}
