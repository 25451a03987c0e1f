/*
 * Stand-in for the club's server, which can't be had here: an in-memory ApiService loaded from a
 * JSON file (stubs/backend.json, or the file that -Dbackend.data=PATH names). Each call reads and
 * changes that data as the server would.
 */
package stubs

import app.common.result.Result
import app.core.domain.repository.ApiService
import app.history.metric.MetricType
import com.zalnerix.common.entities.api.CenterPermission
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.api.training.historical.HistoricalMonth
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class BackendStandIn(private val data: JSONObject) : ApiService {

    override fun getDiary(): Result<List<DiaryEntry>> = Result.Success(
        entries("workouts", DiaryEntryType.WORKOUT) +
            entries("questionnaires", DiaryEntryType.QUESTIONNAIRE) +
            entries("bookings", DiaryEntryType.BOOKING)
    )

    private fun entries(key: String, type: DiaryEntryType) = objects(key).map {
        DiaryEntry(type, it.getInt("id"), it.getString("name"), it.optString("date"))
    }

    private fun objects(key: String): List<JSONObject> {
        val array = data.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    override fun getUser() = data.getJSONObject("user").getJSONObject("centerPermission").let {
        User(CenterPermission(it.getBoolean("canMemberEditWorkout"), it.getBoolean("canMemberAssignWorkout")))
    }

    override fun getRegionalConfigurationData() =
        RegionalConfigurationDataSettings(data.getJSONObject("regionalConfiguration").getString("date"))

    override fun getTimeZoneData() = TimeZoneData(data.getString("timeZone"))

    override fun getEditSerieData(idExerciseDetail: Int): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail) ?: return Result.Error(NoSuchElementException("Exercise"), null)
        val series = list(exercise.getJSONArray("series")).map {
            MemberWorkoutDetail(it.getLong("idDetail"), if (it.isNull("datePerformed")) null else it.getString("datePerformed"), metrics(it))
        }
        return Result.Success(EditSerieData(series, exercise.optString("memberObservation")))
    }

    /** Applies a change to an exercise and answers with its series; refused when the change returns false. */
    private fun change(idExerciseDetail: Int, change: (JSONObject) -> Boolean): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail)
        return if (exercise != null && change(exercise)) getEditSerieData(idExerciseDetail) else Result.Error(IllegalArgumentException("Refused"), null)
    }

    override fun addSerie(idExerciseDetail: Int, metrics: Map<MetricType, String>) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val serie = JSONObject().put("idDetail", (list(series).maxOfOrNull { it.getLong("idDetail") } ?: 0) + 1).put("datePerformed", JSONObject.NULL)
        metrics.forEach { (type, value) -> serie.put(key(type), value.toBigDecimal()) }
        series.put(serie)
        true
    }

    override fun deleteSerie(idExerciseDetail: Int, idDetail: Long) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val index = list(series).indexOfFirst { it.getLong("idDetail") == idDetail }
        if (index < 0 || series.length() < 2) return@change false
        series.remove(index)
        true
    }

    override fun editSerie(idExerciseDetail: Int, idDetail: Long, type: MetricType, value: String) = change(idExerciseDetail) { exercise ->
        val serie = list(exercise.getJSONArray("series")).find { it.getLong("idDetail") == idDetail } ?: return@change false
        serie.put(key(type), value.toBigDecimalOrNull() ?: return@change false)
        true
    }

    override fun changeExecution(idExerciseDetail: Int, idExecution: Int) = change(idExerciseDetail) { exercise ->
        objects("executions").any { it.getInt("id") == idExecution }.also { if (it) exercise.put("idExecution", idExecution) }
    }

    override fun editObservation(idExerciseDetail: Int, observation: String) = change(idExerciseDetail) {
        it.put("memberObservation", observation)
        true
    }

    /** By month of dateCompleted (UTC), newest first. */
    override fun getHistoricalSessions(idExerciseDetail: Int): Result<HistoricalSessionsList> {
        val history = exerciseObject(idExerciseDetail)?.getJSONArray("history") ?: return Result.Error(NoSuchElementException("Exercise"), null)
        val months = list(history).map { HistoricalSession(it.getLong("idDetail"), it.getString("dateCompleted"), metrics(it)) }
            .groupBy { it.dateCompleted.take(7) }.toSortedMap(reverseOrder())
            .map { (month, sessions) -> HistoricalMonth(month.takeLast(2).toInt(), sessions) }
        return Result.Success(HistoricalSessionsList(months))
    }

    private fun exerciseObject(idExerciseDetail: Int) = objects("workouts")
        .flatMap { list(it.getJSONArray("exercises")) }.find { it.getInt("idExerciseDetail") == idExerciseDetail }

    private fun list(array: JSONArray) = (0 until array.length()).map { array.getJSONObject(it) }

    /** Each metric stands under its type's camelCase name (REST_TIME: restTime). */
    private fun metrics(json: JSONObject) = MetricType.values().filter { json.has(key(it)) }.associateWith { json.getString(key(it)) }

    private fun key(type: MetricType) = type.name.lowercase().replace(Regex("_(.)")) { it.groupValues[1].uppercase() }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
