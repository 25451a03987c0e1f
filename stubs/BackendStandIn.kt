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
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import common.enums.ActivityType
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

    override fun getElementsToAdd(filterType: Int, subFilterId: Int, text: String?): Result<List<Any>> =
        Result.Success(objects("catalogue").filter {
            it.getInt("type") == filterType && (subFilterId == -1 || it.optInt("group") == subFilterId) &&
                it.getString("name").contains(text?.trim().orEmpty(), ignoreCase = true)
        }.map {
            val id = it.getInt("id")
            val name = it.getString("name")
            when {
                filterType != 0 -> ExercisesObjectiveFilterItem(id, name)
                it.getInt("group") == ActivityType.SPORT.id -> Sport(id, name)
                else -> Activity(id, name)
            }
        })

    override fun addToWorkout(idWorkoutHeader: Int, catalogueIds: List<Int>): Result<Unit> {
        val workout = objects("workouts").firstOrNull { it.getInt("idWorkoutHeader") == idWorkoutHeader }
        val added = newExercises(catalogueIds)
        if (workout == null || added.isEmpty()) return Result.Error(NoSuchElementException("workout $idWorkoutHeader"), null)
        added.forEach { workout.getJSONArray("exercises").put(it) }
        return Result.Success(Unit)
    }

    override fun replaceExercise(idWorkoutHeader: Int, idExerciseDetail: Int, catalogueIds: List<Int>): Result<Unit> {
        val workout = objects("workouts").firstOrNull { workout ->
            workout.getInt("idWorkoutHeader") == idWorkoutHeader &&
                exercisesOf(workout).any { it.getInt("idExerciseDetail") == idExerciseDetail }
        }
        val added = newExercises(catalogueIds)
        if (workout == null || added.isEmpty()) return Result.Error(NoSuchElementException("exercise $idExerciseDetail"), null)
        workout.put("exercises", JSONArray(exercisesOf(workout).flatMap {
            if (it.getInt("idExerciseDetail") == idExerciseDetail) added else listOf(it)
        }))
        return Result.Success(Unit)
    }

    private fun exercisesOf(workout: JSONObject) = workout.getJSONArray("exercises").let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    /** New workout exercises made from catalogue elements; none if an id is not in the catalogue. */
    private fun newExercises(catalogueIds: List<Int>): List<JSONObject> {
        val catalogue = objects("catalogue").associateBy { it.getInt("id") }
        var nextId = objects("workouts").flatMap(::exercisesOf).maxOfOrNull { it.getInt("idExerciseDetail") } ?: 0
        return catalogueIds.map { catalogue[it] ?: return emptyList() }.map {
            JSONObject().put("idExerciseDetail", ++nextId).put("idTypeWorkout", it.getInt("type"))
                .put("idExecution", 1).put("exercise", it.getString("name")).put("observations", "")
                .put("urlVideo", "").put("isCompleted", false).put("dateCancelation", JSONObject.NULL)
                .put("dateValidation", JSONObject.NULL).put("series", JSONArray()).put("history", JSONArray())
        }
    }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
