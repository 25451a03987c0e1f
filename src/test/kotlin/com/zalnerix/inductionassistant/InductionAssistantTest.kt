/*
 * Tests the induction assistant screens, each started from an intent carrying a booking action,
 * against the ApiService held by Koin. start builds the activity, idles and clears the analytics
 * events, so each test's event list covers only what its own taps record. Bookings are checked by
 * reading the diary back from the ApiService and finding the booking action by task id. Screens
 * are checked by the primary fragment of the nested nav host.
 */
package com.zalnerix.inductionassistant

import android.content.Intent
import android.os.Bundle
import android.view.*
import android.widget.TextView
import androidx.core.view.children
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
import org.koin.core.context.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class InductionAssistantTest {
    private lateinit var activity: InductionAssistantActivity
    private val events get() = FirebaseAnalytics.getInstance(activity).events
    // Task 1 carries a cancel action with 7 as third argument, and task 2 a schedule action with
    // null; other tests expect the diary to hold these for tasks 1 and 2.
    private val booked = BookingAction(CANCEL_APPOINTMENT, 1, 7)
    private val unbooked = BookingAction(SCHEDULE_MEETING, 2, null)

    @After
    fun tearDown() = stopKoin()

    // A null action still puts the key in the intent, with a null value.
    private fun start(action: BookingAction?) = start(Intent().putExtra("bookingAction", action))

    private fun start(intent: Intent) {
        activity = Robolectric.buildActivity(InductionAssistantActivity::class.java, intent).setup().get()
        idle()
        events.clear()
    }

    private fun idle() = ShadowLooper.idleMainLooper()
    private fun screen() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    private fun tap(view: View) = view.performClick().also { idle() }
    // With row, taps that child of the view group, which must be laid out.
    private fun tap(id: Int, row: Int? = null) = activity.findViewById<View>(id).let { tap(if (row == null) it else (it as ViewGroup).getChildAt(row)) }
    // Yes is the dialog's first result button and no its second.
    private fun answer(yes: Boolean) = tap(ShadowDialog.getLatestDialog().findViewById(if (yes) R.id.btn_result_1 else R.id.btn_result_2))

    private fun diary() = (GlobalContext.get().get<ApiService>().getDiary() as Result.Success).data
    // Throws if no diary entry carries a booking action with that task id.
    private fun action(id: Int) = diary().first { it.bookingAction?.idTask == id }.bookingAction
    private fun detail() = (screen() as InductionBookingDetailFragment).args.bookingAction

    @Test
    fun diaryBookingOpensItsDetailThenBackListsTheSteps() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tapping the induction entry starts the assistant, and the recorded intent opens it on
        // the booked detail. Back then shows the three steps.
        tap(main.findViewById<ViewGroup>(R.id.rv_diary).children.first { it.findViewById<TextView>(R.id.tv_entry_title).text == "Cita de inducción" })
        start(shadowOf(main).nextStartedActivity)
        assertEquals(booked, detail())
        tap(R.id.btn_back)
        assertEquals(3, activity.findViewById<ViewGroup>(R.id.rv_induction_steps).childCount)
        tap(R.id.btn_hide_snackbar)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.snackbar_induction_assistant).visibility)
        tap(R.id.rv_induction_steps, 2)
        assertEquals(unbooked, detail())
        tap(R.id.btn_back)
        // Step 0 opens the induction form rather than a booking detail.
        tap(R.id.rv_induction_steps, 0)
        assertTrue(screen() is InductionFormFragment)
    }

    @Test
    fun cancelAssistantAsksFirstAndYesClosesItAndTheDiaryDropsTheBookings() {
        // MainActivity is paused while the assistant runs. Declining keeps the booking. Accepting
        // finishes the assistant, records one event and clears every booking action from the
        // diary, which the resumed diary shows as four rows.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        start(null)
        tap(R.id.btn_cancel_assistant)
        answer(yes = false)
        assertEquals(booked, action(1))
        tap(R.id.btn_cancel_assistant)
        answer(yes = true)
        assertTrue(activity.isFinishing)
        assertEquals(listOf("Evnt_Btn_InductionSurvey_CancelarAsis"), events)
        assertTrue(diary().none { it.bookingAction != null })
        main.resume()
        idle()
        assertEquals(4, main.get().findViewById<ViewGroup>(R.id.rv_diary).childCount)
    }

    @Test
    fun cancelAppointmentAsksFirstThenCancelsWithTheStaff() {
        start(booked)
        // Row 0 of the booked detail cancels only after confirmation. The task then returns to a
        // schedule action with null, and the screen goes back to the steps list.
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = false)
        assertEquals(booked, action(1))
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(BookingAction(SCHEDULE_MEETING, 1, null), action(1))
        assertTrue(screen() is InductionAssistantListFragment)
    }

    @Test
    fun scheduledMeetingWithoutStaffIsCancelledAsATask() {
        start(unbooked)
        // Row 1 schedules before any dialog is answered, giving task 2 a cancel action with null.
        // The dialog that follows is confirmed and the schedule event recorded. Cancelling from
        // the detail afterwards restores the unbooked action.
        tap(R.id.rv_booking_detail_list, 1)
        assertEquals(BookingAction(CANCEL_APPOINTMENT, 2, null), action(2))
        answer(yes = true)
        assertEquals(listOf("Evnt_Btn_ScheduleMeeting"), events)
        tap(R.id.rv_induction_steps, 2)
        tap(R.id.rv_booking_detail_list, 0)
        answer(yes = true)
        assertEquals(unbooked, action(2))
    }

    @Test
    fun refusedBookingShowsTheErrorToast() {
        // Scheduling task 1, which the data holds as booked, is refused and shows the generic
        // error toast.
        start(BookingAction(SCHEDULE_MEETING, 1, null))
        tap(R.id.rv_booking_detail_list, 0)
        assertEquals(activity.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun argsRejectAMissingOrNullActionUnlessOptional() {
        // Detail args throw IllegalArgumentException naming a missing key or a null value, while
        // the activity's args accept an absent action as null.
        for ((bundle, error) in listOf(Bundle() to "missing", Bundle().apply { putSerializable("bookingAction", null) } to "null value"))
            assertTrue(error in assertThrows(IllegalArgumentException::class.java) { InductionBookingDetailFragmentArgs.fromBundle(bundle) }.message!!)
        assertNull(InductionAssistantActivityArgs.fromBundle(Bundle()).bookingAction)
    }
}
