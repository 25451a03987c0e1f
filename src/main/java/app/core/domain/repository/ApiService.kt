package app.core.domain.repository

import app.common.result.Result
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.WorkoutSession

/** The app's contract with its server: one member per call that a view model makes. */
interface ApiService {
    fun getDiary(): Result<List<DiaryEntry>>

    fun getUser(): User

    fun getRegionalConfigurationData(): RegionalConfigurationDataSettings

    fun getWorkoutSession(idSession: Int): Result<WorkoutSession>

    fun completeExercise(idWorkoutHeader: Int, idExercise: Int): Result<Exercise>

    /** idOption: the member's reason, 1..3. */
    fun cancelExercise(idWorkoutHeader: Int, idExercise: Int, idOption: Int): Result<Exercise>

    /** Answers the exercise removed. */
    fun deleteExercise(idWorkoutHeader: Int, idExercise: Int): Result<Exercise>

    /** Answers 400 when this finish completes the session's routine, 200 otherwise. */
    fun finishWorkout(idSession: Int, satisfaction: String, completed: Boolean): Result<Int>

    /** The catalogue's elements of a filter type (5, 6, 7; 0 activities and sports), in a group (-1 any), whose name holds text. */
    fun getElementsToAdd(filterType: Int, subFilterId: Int, text: String?): Result<List<Any>>

    fun addToWorkout(idSession: Int, catalogueIds: List<Int>): Result<Unit>

    /** Puts the catalogue's elements in place of the exercise. */
    fun replaceExercise(idWorkoutHeader: Int, idExerciseDetail: Int, catalogueIds: List<Int>): Result<Unit>
}
