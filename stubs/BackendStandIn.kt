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
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData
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
        DiaryEntry(
            type, it.getInt("id"), it.getString("name"), it.optString("date"),
            if (type == DiaryEntryType.BOOKING) bookingAction(it) else null
        )
    }

    private fun objects(key: String, owner: JSONObject = data): List<JSONObject> {
        val array = owner.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).map { array.getJSONObject(it) }
    }

    /** A booking with a booked slot can be cancelled (with that slot's staff member); one without, scheduled. */
    private fun bookingAction(booking: JSONObject): BookingAction {
        val booked = objects("slots", booking).firstOrNull { it.optBoolean("booked") }
        return BookingAction(
            if (booked != null) BookingActionType.CANCEL_APPOINTMENT else BookingActionType.SCHEDULE_MEETING,
            booking.getInt("id"), booked?.let(::staffId)
        )
    }

    private fun staffId(slot: JSONObject) = if (slot.has("staffId")) slot.getInt("staffId") else null

    private fun booking(idTask: Int) = objects("bookings").firstOrNull { it.getInt("id") == idTask }

    override fun getInductionSteps(): Result<List<DiaryEntry>> = if (data.has("induction")) {
        Result.Success(entries("induction", DiaryEntryType.QUESTIONNAIRE) + entries("bookings", DiaryEntryType.BOOKING))
    } else Result.Error(IllegalStateException("No induction assistant"), null)

    /** Ends the assistant together with its bookings; refused when there is none. */
    override fun cancelAssistant(): Result<Unit> {
        if (data.remove("induction") == null) return Result.Error(IllegalStateException("No induction assistant"), null)
        data.remove("bookings")
        return Result.Success(Unit)
    }

    /** A booked task offers its booked slot (to cancel), any other its free slots. */
    override fun getBookingOptions(idTask: Int): Result<List<BookingData>> {
        val booking = booking(idTask) ?: return Result.Error(NoSuchElementException("Booking $idTask"), null)
        val slots = objects("slots", booking)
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
        val booking = booking(idTask) ?: return Result.Error(NoSuchElementException("Booking $idTask"), null)
        val slots = objects("slots", booking)
        val slot = slots.firstOrNull { match(it) && it.optBoolean("booked") != booked }
        if (slot == null || slots.any { it.optBoolean("booked") } == booked) {
            return Result.Error(IllegalStateException("Booking $idTask: no slot to change"), null)
        }
        slot.put("booked", booked)
        booking.put("date", if (booked) slot.getString("date") else "")
        return Result.Success(Unit)
    }

    companion object {
        fun load() = BackendStandIn(
            JSONObject(File(System.getProperty("backend.data") ?: "stubs/backend.json").readText())
        )
    }
}
