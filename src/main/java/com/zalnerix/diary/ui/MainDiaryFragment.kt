/*
 * Shows the member's diary and drives its polls. onResume reloads the diary through the view
 * model, which posts the entries and the first non-face poll. The three observers show the list,
 * open the custom poll dialog, and turn each poll call's outcome into a result dialog. Poll
 * listeners and retry actions get this fragment, and reloadDiary takes it as owner, so they can
 * reach the view model and the loading overlay.
 */
package com.zalnerix.diary.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.common.ui.dialog.ResultButtonListener
import app.diary.polls.ClickCloseDialogListener
import app.diary.polls.CustomPollDialogFragment
import app.diary.polls.DisablePollsAction
import app.diary.polls.DisablePollsDialogListener
import app.diary.polls.FaceBlockPollListener
import app.diary.polls.PollActionType
import app.diary.polls.RefreshDiaryAction
import app.diary.polls.SendCustomPollListener
import app.diary.polls.SendPollAnswerAction
import app.diary.polls.SkipPollAction
import app.diary.polls.SkipPollDialogListener
import app.diary.polls.ToExternalActivityAction
import app.feature.common.dialog.ResultDialogFragment
import app.feature.training.session.workout.WorkoutFragmentArgs
import app.questionnaire.ui.form.ActionToQuestionnaireFragment
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.api.polls.ResultPollData
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaireItem
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.diary.viewmodel.MainDiaryViewModel
import kotlinx.android.synthetic.main.fragment_main_diary.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainDiaryFragment : Fragment(R.layout.fragment_main_diary) {

    /**
     * Scoped to this fragment by Koin; reloadDiary reaches it through the owner it is given.
     */
    val viewModel: MainDiaryViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hides the overlay that reloadDiary showed. A null list means the load failed. Each
        // successful load builds a fresh adapter.
        viewModel.entries.observe(viewLifecycleOwner, Observer { entries ->
            frame_loading.visibility = View.GONE
            if (entries != null) {
                rv_diary.adapter = DiaryAdapter(entries, ::onEntryClicked, FaceBlockPollListener(this))
            } else {
                Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        })
        // Every resume reloads and posts the poll again. The tag check stops a second dialog from
        // stacking on one that is still open.
        viewModel.customPoll.observe(viewLifecycleOwner, Observer { poll ->
            if (poll != null && childFragmentManager.findFragmentByTag(POLL_DIALOG_TAG) == null) {
                CustomPollDialogFragment().apply {
                    pollResult = ResultPollData(
                        poll,
                        ClickCloseDialogListener(this@MainDiaryFragment),
                        SendCustomPollListener(this@MainDiaryFragment),
                        DisablePollsDialogListener(this@MainDiaryFragment),
                        SkipPollDialogListener(this@MainDiaryFragment)
                    )
                }.show(childFragmentManager, POLL_DIALOG_TAG)
            }
        })
        // LiveData hands its last value to each new observer. Clearing it stops a handled result
        // from reopening its dialog later. The null that this posts back returns early on the
        // first line.
        viewModel.pollCallResult.observe(viewLifecycleOwner, Observer { result ->
            val (action, accepted) = result ?: return@Observer
            viewModel.pollCallResult.value = null
            frame_loading.visibility = View.GONE
            // CLOSE reloads whatever the server said. Otherwise success shows a dialog whose
            // button refreshes the diary. Failure shows a retry dialog whose action matches the
            // call. For example, (SKIP, false) retries through SkipPollAction.
            when {
                action == PollActionType.CLOSE -> reloadDiary(this)
                accepted -> showPollResult(LevelResultScreen.SUCCESS, R.string.txt_poll_done, R.string.txt_ok, RefreshDiaryAction(this))
                else -> showPollResult(
                    LevelResultScreen.ERROR, R.string.txt_poll_error, R.string.btn_txt_retry,
                    when (action) {
                        // The view model has kept the rejected answer in pendingPollAnswer and the
                        // skipped id in skippedPollId.
                        PollActionType.SUBMIT -> SendPollAnswerAction(this)
                        PollActionType.SKIP -> SkipPollAction(this)
                        else -> DisablePollsAction(this)
                    }
                )
            }
        })
    }

    /**
     * Runs on first show and on every return to this screen, so the diary and its poll are always
     * loaded again.
     */
    override fun onResume() {
        super.onResume()
        reloadDiary(this)
    }

    /**
     * Only the title, level, first button and its listener are set, so the dialog uses the SIMPLE
     * type.
     */
    private fun showPollResult(level: LevelResultScreen, title: Int, button: Int, action: ResultButtonListener) {
        ResultDialogFragment.newInstance(
            ResultData(title = getString(title), level = level, textButton1 = getString(button), listener1 = action)
        ).show(childFragmentManager, POLL_RESULT_TAG)
    }

    /**
     * Face polls and other types do nothing here, because face rows answer through their own face
     * views.
     */
    private fun onEntryClicked(entry: DiaryEntry) {
        when (entry.type) {
            // The diary entry must carry a bookingAction for BOOKING rows.
            DiaryEntryType.BOOKING -> findNavController().navigate(ToExternalActivityAction(entry.bookingAction!!))
            DiaryEntryType.QUESTIONNAIRE ->
                findNavController().navigate(ActionToQuestionnaireFragment(StateQuestionnaireItem(entry.id)))
            DiaryEntryType.WORKOUT -> findNavController().navigate(
                R.id.action_to_workout_fragment,
                WorkoutFragmentArgs(entry.id, entry.title, headerDateString = entry.subtitle).toBundle()
            )
            else -> Unit
        }
    }

    /**
     * These tags are how the fragment finds dialogs in childFragmentManager, as the custom poll
     * observer does.
     */
    companion object {
        const val POLL_DIALOG_TAG = "CUSTOM_POLL_DIALOG"
        const val POLL_RESULT_TAG = "POLL_RESULT_DIALOG"

        /** Shows the loading overlay and loads the diary again. */
        fun reloadDiary(owner: MainDiaryFragment) {
            owner.frame_loading.visibility = View.VISIBLE
            owner.viewModel.loadDiary()
        }
    }
}
