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
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Execution
import com.zalnerix.common.entities.api.training.historical.HistoricalMonth
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class BackendStandIn(val data: JSONObject) : ApiService {

    override fun getDiary(): Result<List<DiaryEntry>> = Result.Success(
        entries("workouts", DiaryEntryType.WORKOUT) +
            entries("questionnaires", DiaryEntryType.QUESTIONNAIRE) +
            entries("bookings", DiaryEntryType.BOOKING)
    )

    private fun entries(key: String, type: DiaryEntryType) = objects(key).map {
        DiaryEntry(type, it.getInt("id"), it.getString("name"), it.optString("date"))
    }

    private fun objects(key: String, from: JSONObject = data): List<JSONObject> {
        val array = from.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    override fun getUser() = data.getJSONObject("user").getJSONObject("centerPermission").let {
        User(CenterPermission(it.getBoolean("canMemberEditWorkout"), it.getBoolean("canMemberAssignWorkout")))
    }

    override fun getRegionalConfigurationData() =
        RegionalConfigurationDataSettings(data.getJSONObject("regionalConfiguration").getString("date"))

    override fun getWorkoutSession(idSession: Int): Result<WorkoutSession> {
        val session = workout(idSession) ?: return notFound("session $idSession")
        return Result.Success(
            WorkoutSession(
                session.getInt("idWorkoutHeader"), text(session, "urlImageGoalBackground"), session.optBoolean("finished"),
                objects("executions").map { Execution(it.getInt("id"), it.getString("name")) },
                objects("exercises", session).map { exercise(session, it) }
            )
        )
    }

    override fun completeExercise(idWorkoutHeader: Int, idExercise: Int) = changeExercise(idWorkoutHeader, idExercise) { _, it ->
        it.put("isCompleted", true).put("dateValidation", now())
    }

    override fun cancelExercise(idWorkoutHeader: Int, idExercise: Int, idOption: Int) =
        changeExercise(idWorkoutHeader, idExercise) { _, it -> it.put("dateCancelation", now()).put("idOption", idOption) }

    override fun deleteExercise(idWorkoutHeader: Int, idExercise: Int) = changeExercise(idWorkoutHeader, idExercise) { session, it ->
        val list = session.getJSONArray("exercises")
        list.remove((0 until list.length()).first { i -> list.getJSONObject(i) === it })
    }

    override fun finishWorkout(idSession: Int, satisfaction: String, completed: Boolean): Result<Int> {
        val session = workout(idSession) ?: return notFound("session $idSession")
        if (session.optBoolean("finished")) return Result.Error(IllegalStateException("Session $idSession is already finished"), null)
        session.put("finished", true).put("completed", completed).put("satisfaction", satisfaction)
        val routine = objects("workouts").filter { it.getInt("idWorkoutHeader") == session.getInt("idWorkoutHeader") }
        return Result.Success(if (routine.all { it.optBoolean("finished") }) 400 else 200)
    }

    private fun workout(idSession: Int) = objects("workouts").firstOrNull { it.getInt("id") == idSession }

    private fun findExercise(idWorkoutHeader: Int, idExercise: Int) = objects("workouts")
        .filter { it.getInt("idWorkoutHeader") == idWorkoutHeader }
        .flatMap { session -> objects("exercises", session).map { session to it } }
        .firstOrNull { it.second.getInt("idExerciseDetail") == idExercise }

    /** Applies change to the exercise in its session; answers the exercise as changed. */
    private fun changeExercise(idWorkoutHeader: Int, idExercise: Int, change: (JSONObject, JSONObject) -> Unit): Result<Exercise> {
        val (session, exercise) = findExercise(idWorkoutHeader, idExercise) ?: return notFound("exercise $idExercise")
        change(session, exercise)
        return Result.Success(exercise(session, exercise))
    }

    private fun exercise(session: JSONObject, it: JSONObject) = Exercise(
        it.getInt("idExerciseDetail"), session.getInt("idWorkoutHeader"), it.getInt("idTypeWorkout"),
        it.getInt("idExecution"), it.getString("exercise"), text(it, "observations"), text(it, "urlVideo"),
        it.optBoolean("isCompleted"), text(it, "dateCancelation"), text(it, "dateValidation")
    )

    private fun text(from: JSONObject, key: String) = if (from.isNull(key)) null else from.getString(key)

    private fun <T : Any> notFound(what: String) = Result.Error<T>(NoSuchElementException("No $what"), null)

    /** The server's UTC time stamp, as the history's dateCompleted. */
    private fun now() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    override fun getTimeZoneData() = TimeZoneData(data.getString("timeZone"))

    override fun getEditSerieData(idExerciseDetail: Int): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail) ?: return notFound("exercise $idExerciseDetail")
        val series = objects("series", exercise).map { MemberWorkoutDetail(it.getLong("idDetail"), text(it, "datePerformed"), metrics(it)) }
        return Result.Success(EditSerieData(series, exercise.optString("memberObservation")))
    }

    /** Applies a change to an exercise and answers with its series; refused when the change returns false. */
    private fun change(idExerciseDetail: Int, change: (JSONObject) -> Boolean): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail)
        return if (exercise != null && change(exercise)) getEditSerieData(idExerciseDetail) else Result.Error(IllegalArgumentException("Refused"), null)
    }

    override fun addSerie(idExerciseDetail: Int, metrics: Map<MetricType, String>) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val serie = JSONObject().put("idDetail", (objects("series", exercise).maxOfOrNull { it.getLong("idDetail") } ?: 0) + 1).put("datePerformed", JSONObject.NULL)
        metrics.forEach { (type, value) -> serie.put(key(type), value.toBigDecimal()) }
        series.put(serie)
        true
    }

    override fun deleteSerie(idExerciseDetail: Int, idDetail: Long) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val index = objects("series", exercise).indexOfFirst { it.getLong("idDetail") == idDetail }
        if (index < 0 || series.length() < 2) return@change false
        series.remove(index)
        true
    }

    override fun editSerie(idExerciseDetail: Int, idDetail: Long, type: MetricType, value: String) = change(idExerciseDetail) { exercise ->
        val serie = objects("series", exercise).find { it.getLong("idDetail") == idDetail } ?: return@change false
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
        val exercise = exerciseObject(idExerciseDetail) ?: return notFound("exercise $idExerciseDetail")
        val months = objects("history", exercise).map { HistoricalSession(it.getLong("idDetail"), it.getString("dateCompleted"), metrics(it)) }
            .groupBy { it.dateCompleted.take(7) }.toSortedMap(reverseOrder())
            .map { (month, sessions) -> HistoricalMonth(month.takeLast(2).toInt(), sessions) }
        return Result.Success(HistoricalSessionsList(months))
    }

    private fun exerciseObject(idExerciseDetail: Int) = objects("workouts")
        .flatMap { objects("exercises", it) }.find { it.getInt("idExerciseDetail") == idExerciseDetail }

    /** Each metric stands under its type's camelCase name (REST_TIME: restTime). */
    private fun metrics(json: JSONObject) = MetricType.values().filter { json.has(key(it)) }.associateWith { json.getString(key(it)) }

    private fun key(type: MetricType) = type.name.lowercase().replace(Regex("_(.)")) { it.groupValues[1].uppercase() }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
