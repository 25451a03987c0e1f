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
import o0.o.c.l

class CustomPollDialogFragment : l() {

    /**
     * Must be set before f1 runs; otherwise no adapter or receiver is created and SUBMIT does
     * nothing.
     */
    var pollResult: ResultPollData? = null
    var adapter: CustomPollAdapter? = null

    val pollListener = object : PollActionListener {
        override fun onAction(type: PollActionType) {
            when (type) {
                PollActionType.CLOSE -> {
                    // Sends -1 when pollResult or its pollDataItem is null.
                    pollResult?.onClickClose?.onClick(pollResult?.pollDataItem?.idPoll ?: -1)
                    A1(false, false)
                }
                PollActionType.SUBMIT -> {
                    // Nothing is sent, and A1 is not called, until every question is answered.
                    adapter?.let { adapt ->
                        val answers = if (adapt.allAnswered.get()) {
                            // Copies the answer values into a separate list, so later map changes
                            // don't alter the request.
                            ArrayList<QuestionAndAnswer>().apply { addAll(adapt.answers.values) }
                        } else {
                            null
                        }
                        answers?.let {
                            val poll = ParamsAnswerPoll(
                                pollResult?.pollDataItem?.idPoll ?: -1,
                                it
                            )
                            pollResult?.onClickSendCustomPoll?.onSendCustomPoll(poll)
                            A1(false, false)
                        }
                    }
                }
                PollActionType.DISABLE -> {
                    pollResult?.onClickDisablePolls?.onClickDisablePolls()
                    A1(false, false)
                }
                PollActionType.SKIP -> {
                    // Without pollDataItem the skip listener is not called, but A1 still runs.
                    pollResult?.pollDataItem?.let { pollDataItem ->
                        val idPoll = pollDataItem.idPoll
                        pollResult?.onClickSkipPoll?.onClickSkipPoll(idPoll)
                    }
                    A1(false, false)
                }
                else -> {
                }
            }
        }
    }

    override fun L0(savedInstanceState: Bundle?) {
        super.L0(savedInstanceState)
        E1(2, R.style.Theme_MyApp)
    }

    override fun O0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_custom_poll, container, false)
    }

    override fun Q0() {
        // Unregisters only when an adapter exists, matching f1, which registers only after
        // creating one.
        adapter?.let {
            n1().unregisterReceiver(it.checkPollReceiver)
        }
        super.Q0()
    }

    override fun f1(view: View, savedInstanceState: Bundle?) {
        recycler_custom_poll.setHasFixedSize(true)
        recycler_custom_poll.layoutManager = LinearLayoutManager(
            o1(), LinearLayoutManager.VERTICAL, false
        )
        pollResult?.let {
            adapter = CustomPollAdapter(it, pollListener)
            recycler_custom_poll.adapter = adapter
            adapter?.let { adapter ->
                n1().registerReceiver(adapter.checkPollReceiver, IntentFilter("com.Intelinova.TgApp.CHECK_POLL"))
            }
        }
    }

}
