/*
 * The footer's observation text and tab switch, used by ObserverTextWatcher and
 * TabSelectedListener.
 */
package app.listeners

interface WorkoutFooterListener {
    var observation: String?

    fun onTabSelected(position: Int)
}
