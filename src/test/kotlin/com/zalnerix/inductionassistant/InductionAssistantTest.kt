package com.zalnerix.inductionassistant

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.core.domain.repository.ApiService
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType.CANCEL_APPOINTMENT
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType.SCHEDULE_MEETING
import com.zalnerix.inductionassistant.ui.InductionAssistantActivity
import com.zalnerix.inductionassistant.ui.fragments.InductionAssistantListFragment
import com.zalnerix.inductionassistant.ui.fragments.InductionBookingDetailFragment
import induction.assistant.args.InductionAssistantActivityArgs
import induction.assistant.ui.InductionBookingDetailFragmentArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InductionAssistantTest {
    private lateinit var activity: InductionAssistantActivity
    private val events get() = FirebaseAnalytics.getInstance(activity).events
    private val backend get() = GlobalContext.get().get<ApiService>()

    @After
    fun tearDown() = stopKoin()

    private fun start(action: BookingAction? = null) {
        val intent = Intent(RuntimeEnvironment.getApplication(), InductionAssistantActivity::class.java)
        action?.let { intent.putExtra("bookingAction", it) }
        activity = Robolectric.buildActivity(InductionAssistantActivity::class.java, intent).setup().get()
        idle()
        events.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen(): Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_induction)
            as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun tapRow(list: Int, row: Int) {
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
    }

    /** Answers the dialog that the current screen shows: yes (first button) or no. */
    private fun answer(yes: Boolean) {
        screen().childFragmentManager.fragments.last().requireView()
            .findViewById<View>(if (yes) R.id.btn_result_1 else R.id.btn_result_2).performClick()
        idle()
    }

    private fun action(id: Int) = (backend.getDiary() as Result.Success).data.first {
        it.type == DiaryEntryType.BOOKING && it.id == id
    }.bookingAction

    @Test
    fun assistantListsStepsHidesSnackbarAndOpensABooking() {
        start()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_induction_steps)
        assertEquals(listOf("Encuesta de inducción", "Cita de inducción", "Reunión de seguimiento"),
            (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_entry_title).text })
        activity.findViewById<View>(R.id.btn_hide_snackbar).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.snackbar_induction_assistant).visibility)
        tapRow(R.id.rv_induction_steps, 1)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), (screen() as InductionBookingDetailFragment).args.bookingAction)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_booking_detail_list).adapter!!.itemCount)
    }

    @Test
    fun cancelAssistantAsksFirstAndYesClosesIt() {
        start()
        activity.findViewById<View>(R.id.btn_cancel_assistant).performClick()
        idle()
        answer(yes = false)
        assertTrue(backend.getInductionSteps() is Result.Success)
        activity.findViewById<View>(R.id.btn_cancel_assistant).performClick()
        idle()
        answer(yes = true)
        assertTrue(activity.isFinishing)
        assertEquals(listOf("Evnt_Btn_InductionSurvey_CancelarAsis"), events)
        assertTrue(backend.getInductionSteps() is Result.Error)
        assertTrue((backend.getDiary() as Result.Success).data.none { it.type == DiaryEntryType.BOOKING })
    }

    @Test
    fun cancelAppointmentAsksFirstThenCancelsWithTheStaff() {
        start(BookingAction(CANCEL_APPOINTMENT, 1, 7))
        tapRow(R.id.rv_booking_detail_list, 0)
        answer(yes = false)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), action(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_booking_detail_list).visibility)
        tapRow(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(BookingAction(SCHEDULE_MEETING, 1, null), action(1))
        assertTrue(screen() is InductionAssistantListFragment)
    }

    @Test
    fun scheduledMeetingWithoutStaffIsCancelledAsATask() {
        start(BookingAction(SCHEDULE_MEETING, 2, null))
        tapRow(R.id.rv_booking_detail_list, 1)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 2, null), action(2))
        answer(yes = true)
        assertEquals(listOf("Evnt_Btn_ScheduleMeeting"), events)
        tapRow(R.id.rv_induction_steps, 2)
        tapRow(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(BookingAction(SCHEDULE_MEETING, 2, null), action(2))
    }

    @Test
    fun refusedBookingKeepsTheDataAndShowsTheOptionsAgain() {
        start(BookingAction(SCHEDULE_MEETING, 1, null))
        tapRow(R.id.rv_booking_detail_list, 0)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), action(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_booking_detail_list).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar_loading).visibility)
        assertTrue(screen() is InductionBookingDetailFragment)
    }

    @Test
    fun argsRejectAMissingOrNullActionUnlessOptional() {
        val missing = runCatching { InductionBookingDetailFragmentArgs.fromBundle(Bundle()) }.exceptionOrNull()
        assertTrue(missing is IllegalArgumentException && missing.message!!.contains("missing"))
        val nullValue = Bundle().apply { putSerializable("bookingAction", null) }
        val nulled = runCatching { InductionBookingDetailFragmentArgs.fromBundle(nullValue) }.exceptionOrNull()
        assertTrue(nulled is IllegalArgumentException && nulled.message!!.contains("null value"))
        assertNull(InductionAssistantActivityArgs.fromBundle(Bundle()).bookingAction)
    }
}
