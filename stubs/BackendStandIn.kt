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

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
