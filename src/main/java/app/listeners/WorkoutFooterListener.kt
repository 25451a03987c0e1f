package app.listeners

/** The details footer: its tabs and the member's observation as last typed. */
interface WorkoutFooterListener {
    var observation: String?

    fun onTabSelected(position: Int)
}
