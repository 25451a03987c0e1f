/*
 * Tests the diary's poll flows against the BackendStandIn held by Koin. The tests read its JSON
 * data to check what the app sent, and write to it to stage server state such as a poll's state or
 * the polls enabled flag. start builds MainActivity and takes MainDiaryFragment as the nav host's
 * primary fragment; by then pending custom poll 10 has opened its dialog, which most tests use
 * directly. Poll and result dialogs are found by tag in the diary's child fragment manager, so a
 * null lookup means the dialog was dismissed.
 */
package com.zalnerix.diary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.domain.repository.ApiService
import app.diary.polls.ClickCloseDialogListener
import app.diary.polls.CustomPollDialogFragment
import app.diary.polls.DisablePollsDialogListener
import app.diary.polls.SendCustomPollListener
import app.diary.polls.SkipPollDialogListener
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import com.zalnerix.diary.ui.MainDiaryFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class PollsTest {
    private lateinit var diary: MainDiaryFragment
    /**
     * Read afresh on each access; the cast fails if Koin holds another ApiService.
     */
    private val polls get() = (GlobalContext.get().get<ApiService>() as BackendStandIn).data.getJSONObject("polls")
    private val dialog get() = diary.childFragmentManager.findFragmentByTag(MainDiaryFragment.POLL_DIALOG_TAG) as CustomPollDialogFragment?
    private val loading get() = diary.requireView().findViewById<View>(R.id.frame_loading).visibility

    @Before
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        diary = host.childFragmentManager.primaryNavigationFragment as MainDiaryFragment
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun poll(id: Int): JSONObject = polls.getJSONArray("items").let { items ->
        (0 until items.length()).map(items::getJSONObject).first { it.getInt("idPoll") == id }
    }

    /**
     * Only bound positions have a view holder, so a row that is not laid out makes this throw.
     */
    private fun row(position: Int) =
        dialog!!.requireView().findViewById<RecyclerView>(R.id.recycler_custom_poll).findViewHolderForAdapterPosition(position)!!.itemView

    private fun click(row: Int, id: Int) = row(row).findViewById<View>(id).performClick()

    /**
     * option is the child index in the question's option group. In these tests rows 1 and 2 hold
     * the questions, row 0 the close button, and row 3 the submit, skip and disable buttons.
     */
    private fun answer(question: Int, option: Int) {
        row(question).findViewById<ViewGroup>(R.id.rg_poll_options).getChildAt(option).performClick()
        idle()
    }

    /**
     * Presses the first button of whatever result dialog is showing; after a refused call the
     * tests expect this press to retry it.
     */
    private fun pressResultButton() {
        val result = diary.childFragmentManager.findFragmentByTag(MainDiaryFragment.POLL_RESULT_TAG)!!
        result.requireView().findViewById<View>(R.id.btn_result_1).performClick()
        idle()
    }

    @Test
    fun pendingCustomPollOpensTheDialogWithTheDiaryListeners() {
        // The dialog is already open from start-up, with the diary's four listener types wired in.
        val result = dialog!!.pollResult!!
        assertTrue(dialog!!.requireDialog().isShowing)
        assertEquals(10, result.pollDataItem!!.idPoll)
        assertTrue(result.onClickClose is ClickCloseDialogListener)
        assertTrue(result.onClickSendCustomPoll is SendCustomPollListener)
        assertTrue(result.onClickDisablePolls is DisablePollsDialogListener)
        assertTrue(result.onClickSkipPoll is SkipPollDialogListener)
        assertEquals("Sí", (row(2).findViewById<ViewGroup>(R.id.rg_poll_options).getChildAt(0) as TextView).text)
    }

    @Test
    fun submitSendsOnlyWhenEveryQuestionIsAnswered() {
        // With question 2 unanswered, submit neither changes the poll's state nor closes the
        // dialog.
        answer(1, 0)
        assertFalse(dialog!!.adapter!!.allAnswered.get())
        click(3, R.id.btn_poll_submit)
        idle()
        assertEquals("PENDING", poll(10).getString("state"))
        assertTrue(dialog!!.requireDialog().isShowing)

        answer(2, 1)
        assertTrue(dialog!!.adapter!!.allAnswered.get())
        assertTrue(row(3).findViewById<View>(R.id.btn_poll_submit).isEnabled)
        click(3, R.id.btn_poll_submit)
        // The loading frame stays visible until the looper runs, so the call's outcome arrives as
        // a posted task.
        assertEquals(View.VISIBLE, loading)
        idle()
        assertEquals(View.GONE, loading)
        assertEquals("ANSWERED", poll(10).getString("state"))
        // Answers are sent in question order, with each chosen option's text.
        assertEquals("[{\"idQuestion\":1,\"answer\":\"Bien\"},{\"idQuestion\":2,\"answer\":\"No\"}]", poll(10).getJSONArray("answers").toString())
        pressResultButton()
        assertNull(dialog)
    }

    @Test
    fun closeSkipAndDisableReachTheServer() {
        click(0, R.id.btn_poll_close)
        idle()
        assertEquals("CLOSED", poll(10).getString("state"))
        assertNull(dialog)

        // Resetting the state and reloading the diary reopens the dialog for the skip step.
        poll(10).put("state", "PENDING")
        MainDiaryFragment.reloadDiary(diary)
        idle()
        click(3, R.id.btn_poll_skip)
        idle()
        assertEquals("SKIPPED", poll(10).getString("state"))

        // The dialog must still be showing here, since row 3 is read from it.
        poll(10).put("state", "PENDING")
        pressResultButton()
        click(3, R.id.btn_poll_disable)
        idle()
        assertFalse(polls.getBoolean("enabled"))
    }

    @Test
    fun facePollBlockSendsItsAnswerAndItsResultShowsOnce() {
        val row = { position: Int -> diary.requireView().findViewById<RecyclerView>(R.id.rv_diary).findViewHolderForAdapterPosition(position)!!.itemView }
        // Poll 11 is answered from the third face on the first diary row, without the custom
        // dialog.
        row(0).findViewById<ViewGroup>(R.id.ly_faces).getChildAt(2).performClick()
        assertEquals(View.VISIBLE, loading)
        idle()
        assertEquals("ANSWERED", poll(11).getString("state"))
        assertEquals("☺", poll(11).getJSONArray("answers").getJSONObject(0).getString("answer"))
        pressResultButton()
        // Tapping the row after the result and going back leaves no result dialog, so the result
        // is not shown a second time.
        row(0).performClick()
        idle()
        diary.requireActivity().onBackPressed()
        idle()
        assertNull(diary.childFragmentManager.findFragmentByTag(MainDiaryFragment.POLL_RESULT_TAG))
    }

    @Test
    fun refusedCallsAreRetriedWithTheSameValues() {
        // Closing poll 10 on the backend before submitting makes the call refused, and the view
        // model keeps the answer pending. Once the poll is pending again, the result button
        // resends it with the same first answer and clears it.
        answer(1, 1)
        answer(2, 0)
        poll(10).put("state", "CLOSED")
        click(3, R.id.btn_poll_submit)
        idle()
        assertEquals(10, diary.viewModel.pendingPollAnswer!!.idPoll)
        poll(10).put("state", "PENDING")
        pressResultButton()
        assertEquals("Regular", poll(10).getJSONArray("answers").getJSONObject(0).getString("answer"))
        assertNull(diary.viewModel.pendingPollAnswer)

        // Skip and enablePolls are refused while polls are disabled. Each retry after re-enabling
        // sends the original values, so the poll ends skipped and polls end disabled.
        poll(10).put("state", "PENDING")
        polls.put("enabled", false)
        diary.viewModel.skipPoll(10)
        idle()
        polls.put("enabled", true)
        pressResultButton()
        assertEquals("SKIPPED", poll(10).getString("state"))

        polls.put("enabled", false)
        diary.viewModel.enablePolls(false)
        idle()
        polls.put("enabled", true)
        pressResultButton()
        assertFalse(polls.getBoolean("enabled"))
    }
}
