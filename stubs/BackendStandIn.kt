/*
 * Stand-in for the club's server, which can't be had here: an in-memory ApiService loaded from a
 * JSON file (stubs/backend.json, or the file that -Dbackend.data=PATH names). Each call reads and
 * changes that data as the server would.
 */
package stubs

import app.common.result.Result
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.api.CenterPermission
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.Execution
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import common.enums.ActivityType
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


    override fun getElementsToAdd(filterType: Int, subFilterId: Int, text: String?): Result<List<Any>> =
        Result.Success(objects("catalogue").filter {
            it.getInt("type") == filterType && (subFilterId == -1 || it.optInt("group") == subFilterId) &&
                it.getString("name").contains(text?.trim().orEmpty(), ignoreCase = true)
        }.map {
            val (id, name) = it.getInt("id") to it.getString("name")
            if (filterType != 0) ExercisesObjectiveFilterItem(id, name)
            else if (it.getInt("group") == ActivityType.SPORT.id) Sport(id, name) else Activity(id, name)
        })

    override fun addToWorkout(idSession: Int, catalogueIds: List<Int>): Result<Unit> {
        val session = workout(idSession) ?: return notFound("session $idSession")
        val added = newExercises(catalogueIds) ?: return notFound("catalogue elements $catalogueIds")
        added.forEach { session.getJSONArray("exercises").put(it) }
        return Result.Success(Unit)
    }

    override fun replaceExercise(idWorkoutHeader: Int, idExerciseDetail: Int, catalogueIds: List<Int>): Result<Unit> {
        val (session, replaced) = findExercise(idWorkoutHeader, idExerciseDetail) ?: return notFound("exercise $idExerciseDetail")
        val added = newExercises(catalogueIds) ?: return notFound("catalogue elements $catalogueIds")
        session.put("exercises", JSONArray(objects("exercises", session).flatMap { if (it === replaced) added else listOf(it) }))
        return Result.Success(Unit)
    }

    /** Session exercises made from catalogue elements; null if none is given or one is not in the catalogue. */
    private fun newExercises(catalogueIds: List<Int>): List<JSONObject>? {
        val catalogue = objects("catalogue").associateBy { it.getInt("id") }
        var nextId = objects("workouts").flatMap { objects("exercises", it) }.maxOfOrNull { it.getInt("idExerciseDetail") } ?: 0
        return catalogueIds.map { catalogue[it] ?: return null }.ifEmpty { return null }.map {
            JSONObject().put("idExerciseDetail", ++nextId).put("idTypeWorkout", it.getInt("type"))
                .put("idExecution", 1).put("exercise", it.getString("name"))
        }
    }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
