package app.exercise.filter

import android.widget.TextView
import app.delegate.FilterDelegate
import common.dialog.SingleSelectorDialog

/**
 * A sub-filter chosen in the selector, options given as (id, name's textRes) in the dialog's
 * order: its name shows, the type button's mark clears, the list reloads.
 */
open class SubFilterSelectedListener(
    private val dialog: SingleSelectorDialog,
    private val actions: FilterActions,
    private val tvShowing: TextView,
    private val delegate: FilterDelegate,
    private val options: List<Pair<Int, Int>>
) : SingleSelectorDialog.SelectionListener {
    override fun onItemSelected(position: Int) {
        val (id, textRes) = options[position]
        val name = tvShowing.context.getString(textRes)
        tvShowing.text = name
        actions.clearSelectorSelection()
        delegate.onSubFilterSelected(id, name)
        dialog.dismiss()
    }
}
