package app.core.domain.repository

import app.common.result.Result
import app.history.metric.MetricType
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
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

    fun getTimeZoneData(): TimeZoneData

    fun getEditSerieData(idExerciseDetail: Int): Result<EditSerieData>

    fun addSerie(idExerciseDetail: Int, metrics: Map<MetricType, String>): Result<EditSerieData>

    /** Refused for the exercise's last series. */
    fun deleteSerie(idExerciseDetail: Int, idDetail: Long): Result<EditSerieData>

    /** Refused for a value that is not a number. */
    fun editSerie(idExerciseDetail: Int, idDetail: Long, type: MetricType, value: String): Result<EditSerieData>

    fun changeExecution(idExerciseDetail: Int, idExecution: Int): Result<EditSerieData>

    fun editObservation(idExerciseDetail: Int, observation: String): Result<EditSerieData>

    fun getHistoricalSessions(idExerciseDetail: Int): Result<HistoricalSessionsList>
}
