package app.workout.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.common.result.successData
import app.core.domain.repository.ApiService
import app.core.domain.repository.UserRepository
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail

class WorkoutDetailsViewModel(private val api: ApiService, val userRepository: UserRepository) : ViewModel() {

    /** null when a call failed. */
    val editSerieData = MutableLiveData<EditSerieData?>()
    val history = MutableLiveData<HistoricalSessionsList?>()
    val timeZoneData get() = api.getTimeZoneData()

    /** Loads or edits the series: every call answers with all of them. */
    fun series(call: ApiService.() -> Result<EditSerieData>) = editSerieData.postValue(api.call().successData())

    /** A past session's series, oldest first. */
    fun showSessions(sessions: Array<HistoricalSession?>) = editSerieData.postValue(
        EditSerieData(sessions.filterNotNull().reversed().map { MemberWorkoutDetail(it.idDetail, it.dateCompleted, it.metrics) }, null)
    )

    /** Sent as typed, without reloading the rows being edited. */
    fun editObservation(idExerciseDetail: Int, observation: String) {
        api.editObservation(idExerciseDetail, observation)
    }

    fun loadHistory(idExerciseDetail: Int) =
        history.postValue(api.getHistoricalSessions(idExerciseDetail).successData())
}
