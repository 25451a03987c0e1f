package app.core.domain.repository

import app.common.result.Result
import app.history.metric.MetricType
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData

/** The app's contract with its server: one member per call that a view model makes. */
interface ApiService {
    fun getDiary(): Result<List<DiaryEntry>>

    /** The polls still offered; none while polls are disabled. */
    fun getPolls(): Result<List<PollDataItem>>

    fun answerPoll(params: ParamsAnswerPoll): Result<Unit>

    fun closePoll(idPoll: Int): Result<Unit>

    fun skipPoll(idPoll: Int): Result<Unit>

    fun enablePolls(enabled: Boolean): Result<Unit>

    fun getQuestionnaireForm(id: Int): Result<FormMapper.CompleteForm>
    /** Answers are question id to the chosen option; the questionnaire is then done. */
    fun sendQuestionnaireAnswers(id: Int, answers: Map<Int, String>): Result<Unit>
    fun getInductionForm(): Result<FormMapper.CompleteForm>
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

    /** The induction assistant's steps: its survey and the member's bookings. */
    fun getInductionSteps(): Result<List<DiaryEntry>>

    fun cancelAssistant(): Result<Unit>

    fun getBookingOptions(idTask: Int): Result<List<BookingData>>

    fun cancelAppointmentWithStaff(idTask: Int, idStaffAssignTask: Int): Result<Unit>

    fun cancelTask(data: BookingData, idTask: Int): Result<Unit>

    fun scheduleMeeting(idTask: Int, data: BookingData): Result<Unit>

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

    /** The catalogue's elements of a filter type (5, 6, 7; 0 activities and sports), in a group (-1 any), whose name holds text. */
    fun getElementsToAdd(filterType: Int, subFilterId: Int, text: String?): Result<List<Any>>

    fun addToWorkout(idSession: Int, catalogueIds: List<Int>): Result<Unit>

    /** Puts the catalogue's elements in place of the exercise. */
    fun replaceExercise(idWorkoutHeader: Int, idExerciseDetail: Int, catalogueIds: List<Int>): Result<Unit>
}
