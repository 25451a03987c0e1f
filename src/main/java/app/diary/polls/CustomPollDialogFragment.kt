/*
 * Shows a poll as a frameless full-screen dialog whose list is driven by CustomPollAdapter, which
 * reports button presses back through pollListener. Each action calls the matching callback held
 * in pollResult: close, send answers, disable polls or skip. Close, disable and skip always
 * dismiss the dialog, but submit dismisses only once answers are gathered. The adapter's
 * checkPollReceiver is registered on the activity when the view is created and unregistered when
 * it is destroyed, so those two steps must stay paired.
 */
package app.diary.polls

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.diary.adapters.CustomPollAdapter
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import com.zalnerix.common.entities.api.polls.ResultPollData
import kotlinx.android.synthetic.main.fragment_dialog_custom_poll.*
import androidx.fragment.app.DialogFragment

class CustomPollDialogFragment : DialogFragment() {

    /**
     * Must be set before onViewCreated runs; otherwise no adapter or receiver is created and SUBMIT does
     * nothing.
     */
    var pollResult: ResultPollData? = null
    var adapter: CustomPollAdapter? = null

    /**
     * Receives actions from the adapter; a type other than the four handled ones falls into the
     * empty else branch and leaves the dialog open.
     */
    val pollListener = object : PollActionListener {
        override fun onAction(type: PollActionType) {
            when (type) {
                PollActionType.CLOSE -> {
                    // If pollDataItem is missing, the close callback receives -1 as the poll id;
                    // the dialog is dismissed either way.
                    pollResult?.onClickClose?.onClick(pollResult?.pollDataItem?.idPoll ?: -1)
                    dismiss()
                }
                PollActionType.SUBMIT -> {
                    // Nothing is sent, and dismiss is not called, until every question is answered.
                    adapter?.let { adapt ->
                        val answers = if (adapt.allAnswered.get()) {
                            // Builds a new list from the values of the adapter's answers map, so
                            // the map keys are dropped and the order follows the map's iteration.
                            ArrayList<QuestionAndAnswer>().apply { addAll(adapt.answers.values) }
                        } else {
                            null
                        }
                        answers?.let {
                            // The poll id falls back to -1 when pollDataItem is null, as in the
                            // close case.
                            val poll = ParamsAnswerPoll(
                                pollResult?.pollDataItem?.idPoll ?: -1,
                                it
                            )
                            pollResult?.onClickSendCustomPoll?.onSendCustomPoll(poll)
                            dismiss()
                        }
                    }
                }
                PollActionType.DISABLE -> {
                    pollResult?.onClickDisablePolls?.onClickDisablePolls()
                    dismiss()
                }
                PollActionType.SKIP -> {
                    // Without pollDataItem the skip listener is not called, but dismiss still runs.
                    pollResult?.pollDataItem?.let { pollDataItem ->
                        val idPoll = pollDataItem.idPoll
                        pollResult?.onClickSkipPoll?.onClickSkipPoll(idPoll)
                    }
                    dismiss()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the frameless style and app theme apply before the dialog window is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_custom_poll, container, false)
    }

    override fun onDestroyView() {
        // Unregisters only when an adapter exists, matching onViewCreated, which registers only after
        // creating one.
        adapter?.let {
            requireActivity().unregisterReceiver(it.checkPollReceiver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fixed size lets the RecyclerView skip relaying itself out when only the adapter's
        // content changes.
        recycler_custom_poll.setHasFixedSize(true)
        recycler_custom_poll.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
        pollResult?.let {
            // The adapter is given pollListener, so its buttons reach the when branches above.
            adapter = CustomPollAdapter(it, pollListener)
            recycler_custom_poll.adapter = adapter
            // The receiver is registered on the activity rather than the fragment context,
            // matching the activity that onDestroyView uses to unregister it.
            adapter?.let { adapter ->
                requireActivity().registerReceiver(adapter.checkPollReceiver, IntentFilter(CustomPollAdapter.CHECK_POLL))
            }
        }
    }

}
