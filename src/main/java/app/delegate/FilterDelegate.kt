package app.delegate

/** The add/replace screen: reloads its list when a filter changes, follows the selection. */
interface FilterDelegate : ExerciseController {
    fun onFilterChanged(filterType: Int, subFilterId: Int, text: String?)
    fun onSubFilterSelected(subFilterId: Int, name: String)
    fun onSelectionChanged()
}
