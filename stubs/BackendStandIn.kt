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
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.polls.PollQuestion
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.api.training.historical.HistoricalMonth
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import com.zalnerix.common.entities.api.training.workout.Execution
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData
import common.enums.ActivityType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class BackendStandIn(val data: JSONObject) : ApiService {

    override fun getDiary(): Result<List<DiaryEntry>> = Result.Success(
        entries("workouts", DiaryEntryType.WORKOUT) +
            entries("questionnaires", DiaryEntryType.QUESTIONNAIRE) +
            entries("bookings", DiaryEntryType.BOOKING)
    )

    private fun entries(key: String, type: DiaryEntryType) = objects(key).map {
        DiaryEntry(
            type, it.getInt("id"), it.getString("name"), it.optString("date"),
            bookingAction = if (type == DiaryEntryType.BOOKING) bookingAction(it) else null
        )
    }

    private val polls get() = data.optJSONObject("polls") ?: JSONObject().put("enabled", true).also { data.put("polls", it) }

    override fun getPolls(): Result<List<PollDataItem>> = Result.Success(
        if (!polls.getBoolean("enabled")) emptyList() else objects(polls, "items")
            .filter { it.getString("state") == PENDING }
            .map { poll ->
                PollDataItem(
                    poll.getInt("idPoll"), poll.getString("title"), poll.optBoolean("face"),
                    objects(poll, "questions").map { PollQuestion(it.getInt("idQuestion"), it.getString("text"), options(it)) }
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
        if (poll == null || !polls.getBoolean("enabled")) return refused("Poll $idPoll is not pending")
        apply(poll)
        poll.put("state", state)
        return Result.Success(Unit)
    }

    /** Refuses to set polls to the state they already have. */
    override fun enablePolls(enabled: Boolean): Result<Unit> {
        if (polls.getBoolean("enabled") == enabled) return refused("Polls already set to $enabled")
        polls.put("enabled", enabled)
        return Result.Success(Unit)
    }

    private fun objects(key: String) = objects(data, key)

    private fun objects(parent: JSONObject, key: String): List<JSONObject> {
        val array = parent.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    private fun options(question: JSONObject) = question.getJSONArray("options").let { (0 until it.length()).map(it::getString) }

    override fun getQuestionnaireForm(id: Int): Result<FormMapper.CompleteForm> =
        questionnaire(id)?.let { Result.Success(form(it)) } ?: refused("questionnaire $id")

    /** Records the answers under "answers" and marks the questionnaire "done". */
    override fun sendQuestionnaireAnswers(id: Int, answers: Map<Int, String>): Result<Unit> {
        val questionnaire = questionnaire(id) ?: return refused("questionnaire $id")
        if (questionnaire.optBoolean("done")) return refused("questionnaire $id already answered")
        val missing = form(questionnaire).pages.flatMap { it.questions }.filter { it.required && it.id !in answers }
        if (missing.isNotEmpty()) return refused("unanswered: ${missing.map { it.id }}")
        questionnaire.put("answers", JSONObject(answers.mapKeys { it.key.toString() })).put("done", true)
        return Result.Success(Unit)
    }

    override fun getInductionForm(): Result<FormMapper.CompleteForm> = data.optJSONObject("inductionQuestionnaire")
        ?.let { Result.Success(form(it)) } ?: refused("induction questionnaire")

    private fun questionnaire(id: Int) = objects("questionnaires").find { it.getInt("id") == id }

    private fun form(questionnaire: JSONObject) = FormMapper.CompleteForm(objects(questionnaire, "pages").map { page ->
        FormMapper.Page(page.getString("name"), page.optString("description"), objects(page, "questions").map {
            FormMapper.Question(it.getInt("id"), it.getString("text"), it.optBoolean("required"), options(it))
        })
    })

    override fun getUser() = data.getJSONObject("user").getJSONObject("centerPermission").let {
        User(CenterPermission(it.getBoolean("canMemberEditWorkout"), it.getBoolean("canMemberAssignWorkout")))
    }

    override fun getRegionalConfigurationData() =
        RegionalConfigurationDataSettings(data.getJSONObject("regionalConfiguration").getString("date"))

    override fun getWorkoutSession(idSession: Int): Result<WorkoutSession> {
        val session = workout(idSession) ?: return refused("No session $idSession")
        return Result.Success(
            WorkoutSession(
                session.getInt("idWorkoutHeader"), text(session, "urlImageGoalBackground"), session.optBoolean("finished"),
                objects("executions").map { Execution(it.getInt("id"), it.getString("name")) },
                objects(session, "exercises").map { exercise(session, it) }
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
        val session = workout(idSession) ?: return refused("No session $idSession")
        if (session.optBoolean("finished")) return refused("Session $idSession is already finished")
        session.put("finished", true).put("completed", completed).put("satisfaction", satisfaction)
        val routine = objects("workouts").filter { it.getInt("idWorkoutHeader") == session.getInt("idWorkoutHeader") }
        return Result.Success(if (routine.all { it.optBoolean("finished") }) 400 else 200)
    }

    private fun workout(idSession: Int) = objects("workouts").firstOrNull { it.getInt("id") == idSession }

    /** Every session's exercises, each with its session. */
    private fun sessionExercises() = objects("workouts").flatMap { session -> objects(session, "exercises").map { session to it } }

    private fun findExercise(idWorkoutHeader: Int, idExercise: Int) = sessionExercises().firstOrNull { (session, exercise) ->
        session.getInt("idWorkoutHeader") == idWorkoutHeader && exercise.getInt("idExerciseDetail") == idExercise
    }

    /** Applies change to the exercise in its session; answers the exercise as changed. */
    private fun changeExercise(idWorkoutHeader: Int, idExercise: Int, change: (JSONObject, JSONObject) -> Unit): Result<Exercise> {
        val (session, exercise) = findExercise(idWorkoutHeader, idExercise) ?: return refused("No exercise $idExercise")
        change(session, exercise)
        return Result.Success(exercise(session, exercise))
    }

    private fun exercise(session: JSONObject, it: JSONObject) = Exercise(
        it.getInt("idExerciseDetail"), session.getInt("idWorkoutHeader"), it.getInt("idTypeWorkout"),
        it.getInt("idExecution"), it.getString("exercise"), text(it, "observations"),
        it.optBoolean("isCompleted"), text(it, "dateCancelation"), text(it, "dateValidation")
    )

    private fun text(from: JSONObject, key: String) = if (from.isNull(key)) null else from.getString(key)

    private fun <T : Any> refused(why: String) = Result.Error<T>(IllegalStateException(why), null)

    /** The server's UTC time stamp, as the history's dateCompleted. */
    private fun now() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /** A booking with a booked slot can be cancelled (with that slot's staff member); one without, scheduled. */
    private fun bookingAction(booking: JSONObject): BookingAction {
        val booked = objects(booking, "slots").firstOrNull { it.optBoolean("booked") }
        return BookingAction(
            if (booked != null) BookingActionType.CANCEL_APPOINTMENT else BookingActionType.SCHEDULE_MEETING,
            booking.getInt("id"), booked?.let(::staffId)
        )
    }

    private fun staffId(slot: JSONObject) = if (slot.has("staffId")) slot.getInt("staffId") else null

    private fun booking(idTask: Int) = objects("bookings").firstOrNull { it.getInt("id") == idTask }

    /** The induction questionnaire's step, then the bookings; the questionnaire's presence marks the assistant as running. */
    override fun getInductionSteps(): Result<List<DiaryEntry>> = data.optJSONObject("inductionQuestionnaire")?.let {
        Result.Success(listOf(DiaryEntry(DiaryEntryType.QUESTIONNAIRE, 0, it.getString("name"), "")) + entries("bookings", DiaryEntryType.BOOKING))
    } ?: refused("No induction assistant")

    /** Ends the assistant together with its questionnaire and bookings; refused when there is none. */
    override fun cancelAssistant(): Result<Unit> {
        if (data.remove("inductionQuestionnaire") == null) return refused("No induction assistant")
        data.remove("bookings")
        return Result.Success(Unit)
    }

    /** A booked task offers its booked slot (to cancel), any other its free slots. */
    override fun getBookingOptions(idTask: Int): Result<List<BookingData>> {
        val booking = booking(idTask) ?: return refused("Booking $idTask")
        val slots = objects(booking, "slots")
        val booked = slots.any { it.optBoolean("booked") }
        return Result.Success(slots.filter { it.optBoolean("booked") == booked }.map {
            BookingData(it.getInt("id"), it.getString("date"), it.getString("staff"), staffId(it))
        })
    }

    override fun cancelAppointmentWithStaff(idTask: Int, idStaffAssignTask: Int) =
        setBooked(idTask, false) { staffId(it) == idStaffAssignTask }

    override fun cancelTask(data: BookingData, idTask: Int) = setBooked(idTask, false) { it.getInt("id") == data.id }

    override fun scheduleMeeting(idTask: Int, data: BookingData) = setBooked(idTask, true) { it.getInt("id") == data.id }

    /** Books or frees the task's slot that [match] picks; refused when no such slot is in the other state or the task already has a booked one to book. */
    private fun setBooked(idTask: Int, booked: Boolean, match: (JSONObject) -> Boolean): Result<Unit> {
        val booking = booking(idTask) ?: return refused("Booking $idTask")
        val slots = objects(booking, "slots")
        val slot = slots.firstOrNull { match(it) && it.optBoolean("booked") != booked }
        if (slot == null || slots.any { it.optBoolean("booked") } == booked) {
            return refused("Booking $idTask: no slot to change")
        }
        slot.put("booked", booked)
        booking.put("date", if (booked) slot.getString("date") else "")
        return Result.Success(Unit)
    }

    override fun getTimeZoneData() = TimeZoneData(data.getString("timeZone"))

    override fun getEditSerieData(idExerciseDetail: Int): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail) ?: return refused("No exercise $idExerciseDetail")
        val series = objects(exercise, "series").map { MemberWorkoutDetail(it.getLong("idDetail"), text(it, "datePerformed"), metrics(it)) }
        return Result.Success(EditSerieData(series, exercise.optString("memberObservation")))
    }

    /** Applies a change to an exercise and answers with its series; refused when the change returns false. */
    private fun change(idExerciseDetail: Int, change: (JSONObject) -> Boolean): Result<EditSerieData> {
        val exercise = exerciseObject(idExerciseDetail)
        return if (exercise != null && change(exercise)) getEditSerieData(idExerciseDetail) else refused("Refused")
    }

    override fun addSerie(idExerciseDetail: Int, metrics: Map<MetricType, String>) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val serie = JSONObject().put("idDetail", (objects(exercise, "series").maxOfOrNull { it.getLong("idDetail") } ?: 0) + 1).put("datePerformed", JSONObject.NULL)
        metrics.forEach { (type, value) -> serie.put(key(type), value.toBigDecimal()) }
        series.put(serie)
        true
    }

    override fun deleteSerie(idExerciseDetail: Int, idDetail: Long) = change(idExerciseDetail) { exercise ->
        val series = exercise.getJSONArray("series")
        val index = objects(exercise, "series").indexOfFirst { it.getLong("idDetail") == idDetail }
        if (index < 0 || series.length() < 2) return@change false
        series.remove(index)
        true
    }

    override fun editSerie(idExerciseDetail: Int, idDetail: Long, type: MetricType, value: String) = change(idExerciseDetail) { exercise ->
        val serie = objects(exercise, "series").find { it.getLong("idDetail") == idDetail } ?: return@change false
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
        val exercise = exerciseObject(idExerciseDetail) ?: return refused("No exercise $idExerciseDetail")
        val months = objects(exercise, "history").map { HistoricalSession(it.getLong("idDetail"), it.getString("dateCompleted"), metrics(it)) }
            .groupBy { getTimeZoneData().format(it.dateCompleted, "yyyy-MM") }.toSortedMap(reverseOrder())
            .map { (month, sessions) -> HistoricalMonth(month.takeLast(2).toInt(), sessions) }
        return Result.Success(HistoricalSessionsList(months))
    }

    private fun exerciseObject(idExerciseDetail: Int) =
        sessionExercises().firstOrNull { it.second.getInt("idExerciseDetail") == idExerciseDetail }?.second

    /** Each metric stands under its type's camelCase name (REST_TIME: restTime). */
    private fun metrics(json: JSONObject) = MetricType.values().filter { json.has(key(it)) }.associateWith { json.getString(key(it)) }

    private fun key(type: MetricType) = type.name.lowercase().replace(Regex("_(.)")) { it.groupValues[1].uppercase() }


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
        val session = workout(idSession) ?: return refused("No session $idSession")
        val added = newExercises(catalogueIds) ?: return refused("No catalogue elements $catalogueIds")
        added.forEach { session.getJSONArray("exercises").put(it) }
        return Result.Success(Unit)
    }

    override fun replaceExercise(idWorkoutHeader: Int, idExerciseDetail: Int, catalogueIds: List<Int>): Result<Unit> {
        val (session, replaced) = findExercise(idWorkoutHeader, idExerciseDetail) ?: return refused("No exercise $idExerciseDetail")
        val added = newExercises(catalogueIds) ?: return refused("No catalogue elements $catalogueIds")
        session.put("exercises", JSONArray(objects(session, "exercises").flatMap { if (it === replaced) added else listOf(it) }))
        return Result.Success(Unit)
    }

    /** Session exercises made from catalogue elements; null if none is given or one is not in the catalogue. */
    private fun newExercises(catalogueIds: List<Int>): List<JSONObject>? {
        val catalogue = objects("catalogue").associateBy { it.getInt("id") }
        var nextId = sessionExercises().maxOfOrNull { it.second.getInt("idExerciseDetail") } ?: 0
        return catalogueIds.map { catalogue[it] ?: return null }.ifEmpty { return null }.map {
            JSONObject().put("idExerciseDetail", ++nextId).put("idTypeWorkout", it.getInt("type"))
                .put("idExecution", 1).put("exercise", it.getString("name"))
        }
    }

    companion object {
        private const val PENDING = "PENDING"

        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
