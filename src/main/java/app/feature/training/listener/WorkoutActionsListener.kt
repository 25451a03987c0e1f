package app.feature.training.listener

import com.zalnerix.common.entities.api.training.Exercise

/** What the rows of a workout session's list ask of their screen. */
interface WorkoutActionsListener {
    fun onReplaceExercise(exercise: Exercise)
    fun onAddExercise()
    fun onDeleteExercise(exercise: Exercise)
    fun onCancelExercise(exercise: Exercise)
    fun onCompleteExercise(exercise: Exercise)
    fun onNotEditablePressed()
    fun onExerciseClicked(exercise: Exercise)
    fun onBack()
}
