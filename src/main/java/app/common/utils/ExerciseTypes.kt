package app.common.utils

import com.zalnerix.common.entities.api.training.Exercise

/** Execution types whose series are fixed by the trainer. */
object ExerciseTypes {
    private const val DROP_SET = 2
    private const val COLLECTION = 3

    fun isDropSetOrCollection(exercise: Exercise) = exercise.idExecution == DROP_SET || exercise.idExecution == COLLECTION
}
