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
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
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

    private fun objects(key: String): List<JSONObject> {
        val array = data.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    override fun getQuestionnaireForm(id: Int): Result<FormMapper.CompleteForm> =
        questionnaire(id)?.let { Result.Success(form(it)) } ?: Result.Error(NoSuchElementException("questionnaire $id"), null)

    /** Records the answers under "answers" and marks the questionnaire "done". */
    override fun sendQuestionnaireAnswers(id: Int, answers: Map<Int, String>): Result<Unit> {
        val questionnaire = questionnaire(id) ?: return Result.Error(NoSuchElementException("questionnaire $id"), null)
        if (questionnaire.optBoolean("done")) return Result.Error(IllegalStateException("questionnaire $id already answered"), null)
        val missing = form(questionnaire).pages.flatMap { it.questions }.filter { it.required && it.id !in answers }
        if (missing.isNotEmpty()) return Result.Error(IllegalArgumentException("unanswered: ${missing.map { it.id }}"), null)
        questionnaire.put("answers", JSONObject(answers.mapKeys { it.key.toString() })).put("done", true)
        return Result.Success(Unit)
    }

    override fun getInductionForm(): Result<FormMapper.CompleteForm> = data.optJSONObject("inductionQuestionnaire")
        ?.let { Result.Success(form(it)) } ?: Result.Error(NoSuchElementException("induction questionnaire"), null)

    private fun questionnaire(id: Int) = objects("questionnaires").find { it.getInt("id") == id }

    private fun form(questionnaire: JSONObject) = FormMapper.CompleteForm(questionnaire.list("pages").map { page ->
        FormMapper.Page(page.getString("name"), page.optString("description"), page.list("questions").map {
            val options = it.getJSONArray("options")
            FormMapper.Question(it.getInt("id"), it.getString("text"), it.optBoolean("required"),
                (0 until options.length()).map(options::getString))
        })
    })

    private fun JSONObject.list(key: String) = getJSONArray(key).let { a -> (0 until a.length()).map(a::getJSONObject) }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
