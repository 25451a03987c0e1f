/*
 * Header operations: SubFilterSelectedListener clears the selector mark, and AddOrReplaceAdapter
 * toggles the empty-list view.
 */
package app.exercise.filter

interface FilterActions {
    fun clearSelectorSelection()
    fun setEmptyVisible(visible: Boolean)
}
