package com.zalnerix.inductionassistant

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.core.domain.repository.ApiService
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType.*
import com.zalnerix.inductionassistant.ui.InductionAssistantActivity
import com.zalnerix.inductionassistant.ui.fragments.*
import com.zalnerix.questionnaires.ui.fragments.InductionFormFragment
import induction.assistant.args.InductionAssistantActivityArgs
import induction.assistant.ui.InductionBookingDetailFragmentArgs
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InductionAssistantTest {
    private lateinit var activity: InductionAssistantActivity
    private val events get() = FirebaseAnalytics.getInstance(activity).events

    @After
    fun tearDown() = stopKoin()

    private fun start(action: BookingAction? = null) {
        val intent = Intent(RuntimeEnvironment.getApplication(), InductionAssistantActivity::class.java)
        activity = Robolectric.buildActivity(InductionAssistantActivity::class.java, intent.putExtra("bookingAction", action)).setup().get()
        idle()
        events.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_induction)
            as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun tap(id: Int, row: Int? = null) {
        val view = activity.findViewById<View>(id)
        (if (row == null) view else (view as RecyclerView).findViewHolderForAdapterPosition(row)!!.itemView).performClick()
        idle()
    }

    /** Answers the current screen's dialog: yes (first button) or no. */
    private fun answer(yes: Boolean) {
        screen().childFragmentManager.fragments.last().requireView()
            .findViewById<View>(if (yes) R.id.btn_result_1 else R.id.btn_result_2).performClick()
        idle()
    }

    private fun diary() = (GlobalContext.get().get<ApiService>().getDiary() as Result.Success).data

    private fun action(id: Int) = diary().first { it.bookingAction?.idTask == id }.bookingAction

    private fun detail() = (screen() as InductionBookingDetailFragment).args.bookingAction

    private fun count(id: Int) = activity.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun diaryBookingOpensItsDetailThenBackListsTheSteps() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val rows = main.findViewById<RecyclerView>(R.id.rv_diary)
        (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tv_entry_title).text == "Cita de inducción" }.performClick()
        activity = Robolectric.buildActivity(InductionAssistantActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        idle()
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), detail())
        assertEquals(1, count(R.id.rv_booking_detail_list))
        tap(R.id.btn_back)
        assertEquals(3, count(R.id.rv_induction_steps))
        tap(R.id.btn_hide_snackbar)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.snackbar_induction_assistant).visibility)
        tap(R.id.rv_induction_steps, 2)
        assertEquals(BookingAction(SCHEDULE_MEETING, 2, null), detail())
        tap(R.id.btn_back)
        tap(R.id.rv_induction_steps, 0)
        assertTrue(screen() is InductionFormFragment)
    }

    @Test
    fun cancelAssistantAsksFirstAndYesClosesIt() {
        start()
        tap(R.id.btn_cancel_assistant)
        answer(yes = false)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), action(1))
        tap(R.id.btn_cancel_assistant)
        answer(yes = true)
        assertTrue(activity.isFinishing)
        assertEquals(listOf("Evnt_Btn_InductionSurvey_CancelarAsis"), events)
        assertTrue(diary().none { it.bookingAction != null })
    }

    @Test
    fun cancelAppointmentAsksFirstThenCancelsWithTheStaff() {
        start(BookingAction(CANCEL_APPOINTMENT, 1, 7))
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = false)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), action(1))
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(BookingAction(SCHEDULE_MEETING, 1, null), action(1))
        assertTrue(screen() is InductionAssistantListFragment)
    }

    @Test
    fun scheduledMeetingWithoutStaffIsCancelledAsATask() {
        start(BookingAction(SCHEDULE_MEETING, 2, null))
        tap(R.id.rv_booking_detail_list, 1)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 2, null), action(2))
        answer(yes = true)
        assertEquals(listOf("Evnt_Btn_ScheduleMeeting"), events)
        tap(R.id.rv_induction_steps, 2)
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(BookingAction(SCHEDULE_MEETING, 2, null), action(2))
    }

    @Test
    fun refusedBookingKeepsTheDataAndShowsTheOptionsAgain() {
        start(BookingAction(SCHEDULE_MEETING, 1, null))
        tap(R.id.rv_booking_detail_list, 0)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 1, 7), action(1))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_booking_detail_list).visibility)
    }

    @Test
    fun argsRejectAMissingOrNullActionUnlessOptional() {
        for ((bundle, error) in listOf(Bundle() to "missing", Bundle().apply { putSerializable("bookingAction", null) } to "null value")) {
            val e = runCatching { InductionBookingDetailFragmentArgs.fromBundle(bundle) }.exceptionOrNull()
            assertTrue(e is IllegalArgumentException && e.message!!.contains(error))
        }
        assertNull(InductionAssistantActivityArgs.fromBundle(Bundle()).bookingAction)
    }
}
