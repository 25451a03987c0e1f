/*
 * Stand-in for the club's server, which can't be had here: an in-memory ApiService loaded from a
 * JSON file (stubs/backend.json, or the file that -Dbackend.data=PATH names). Each call reads and
 * changes that data as the server would.
 */
package stubs

import app.common.result.Result
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.polls.PollQuestion
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class BackendStandIn(val data: JSONObject) : ApiService {

    override fun getDiary(): Result<List<DiaryEntry>> = Result.Success(
        entries("workouts", DiaryEntryType.WORKOUT) +
            entries("questionnaires", DiaryEntryType.QUESTIONNAIRE) +
            entries("bookings", DiaryEntryType.BOOKING)
    )

    private fun entries(key: String, type: DiaryEntryType) = objects(key).map {
        DiaryEntry(type, it.getInt("id"), it.getString("name"), it.optString("date"))
    }

    private val polls get() = data.optJSONObject("polls") ?: JSONObject().put("enabled", true).also { data.put("polls", it) }

    override fun getPolls(): Result<List<PollDataItem>> = Result.Success(
        if (!polls.getBoolean("enabled")) emptyList() else objects(polls, "items")
            .filter { it.getString("state") == PENDING }
            .map { poll ->
                PollDataItem(
                    poll.getInt("idPoll"), poll.getString("title"), poll.optBoolean("face"),
                    objects(poll, "questions").map {
                        val options = it.getJSONArray("options")
                        PollQuestion(it.getInt("idQuestion"), it.getString("text"), (0 until options.length()).map(options::getString))
                    }
                )
            }
    )

    override fun answerPoll(params: ParamsAnswerPoll) = endPoll(params.idPoll, "ANSWERED") {
        it.put("answers", JSONArray(params.answers.map { a -> JSONObject().put("idQuestion", a.idQuestion).put("answer", a.answer) }))
    }

    override fun closePoll(idPoll: Int) = endPoll(idPoll, "CLOSED") {}

    override fun skipPoll(idPoll: Int) = endPoll(idPoll, "SKIPPED") {}

    /** Refuses a poll that is not pending, or any poll while polls are disabled. */
    private fun endPoll(idPoll: Int, state: String, apply: (JSONObject) -> Unit): Result<Unit> {
        val poll = objects(polls, "items").firstOrNull { it.getInt("idPoll") == idPoll && it.getString("state") == PENDING }
        if (poll == null || !polls.getBoolean("enabled")) return Result.Error(IllegalStateException("Poll $idPoll is not pending"), null)
        apply(poll)
        poll.put("state", state)
        return Result.Success(Unit)
    }

    /** Refuses to set polls to the state they already have. */
    override fun enablePolls(enabled: Boolean): Result<Unit> {
        if (polls.getBoolean("enabled") == enabled) return Result.Error(IllegalStateException("Polls already set to $enabled"), null)
        polls.put("enabled", enabled)
        return Result.Success(Unit)
    }

    private fun objects(key: String) = objects(data, key)

    private fun objects(parent: JSONObject, key: String): List<JSONObject> {
        val array = parent.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    companion object {
        private const val PENDING = "PENDING"

        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
