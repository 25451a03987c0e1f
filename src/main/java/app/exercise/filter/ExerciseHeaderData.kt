package app.exercise.filter

/** The header row of a workout session's list. */
data class ExerciseHeaderData(
    val name: String,
    val description: String?,
    val dateString: String?,
    val priority: String?,
    val urlImageGoalBackground: String?
)
