/*
 * Lays out a poll as a header, one radio-group row per question and a footer, and collects the
 * member's choices in answers. Tapping an option records it and broadcasts CHECK_POLL within this
 * app's package. Once checkPollReceiver is registered for that action, it recomputes allAnswered
 * and rebinds the footer, so submit is enabled only when every question has an answer. Header and
 * footer buttons report CLOSE, SUBMIT, SKIP or DISABLE to the listener.
 */
package app.diary.adapters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.diary.polls.PollActionListener
import app.diary.polls.PollActionType
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import com.zalnerix.common.entities.api.polls.ResultPollData
import kotlinx.android.synthetic.main.itemview_poll_footer.view.*
import kotlinx.android.synthetic.main.itemview_poll_header.view.*
import kotlinx.android.synthetic.main.itemview_poll_question.view.*
import java.util.concurrent.atomic.AtomicBoolean

/** Rows: the poll's title with close, one row per question, then submit, skip and disable. */
class CustomPollAdapter(
    private val pollResult: ResultPollData,
    private val listener: PollActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A poll with no data or no questions gives an empty list, which leaves only the header and
     * footer rows.
     */
    private val questions = pollResult.pollDataItem?.questions.orEmpty()
    /**
     * Keyed by idQuestion, so answering a question again replaces its entry without changing its
     * position in the order.
     */
    val answers = LinkedHashMap<Int, QuestionAndAnswer>()
    /**
     * Written by the receiver and read whenever the footer binds.
     */
    val allAnswered = AtomicBoolean(false)

    /** Each answer broadcasts CHECK_POLL; this updates allAnswered and the submit row. */
    val checkPollReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // all() over an empty list is true, but with no questions there is no option to send
            // the broadcast, so allAnswered stays false.
            allAnswered.set(questions.all { answers.containsKey(it.idQuestion) })
            // The footer is always the last row; only it is rebound, so the question rows keep
            // their checked state.
            notifyItemChanged(itemCount - 1)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The layout id doubles as the view type, so onCreateViewHolder inflates it directly. With 3
     * questions, itemCount is 5: position 0 is the header, 4 is the footer and 1..3 are questions.
     * With none, position 1 is the footer.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> R.layout.itemview_poll_header
        itemCount - 1 -> R.layout.itemview_poll_footer
        else -> R.layout.itemview_poll_question
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (getItemViewType(position)) {
            R.layout.itemview_poll_header -> {
                view.tv_poll_title.text = pollResult.pollDataItem?.title
                view.btn_poll_close.setOnClickListener { listener.onAction(PollActionType.CLOSE) }
            }
            R.layout.itemview_poll_footer -> {
                view.btn_poll_submit.isEnabled = allAnswered.get()
                view.btn_poll_submit.setOnClickListener { listener.onAction(PollActionType.SUBMIT) }
                view.btn_poll_skip.setOnClickListener { listener.onAction(PollActionType.SKIP) }
                view.btn_poll_disable.setOnClickListener { listener.onAction(PollActionType.DISABLE) }
            }
            else -> {
                val question = questions[position - 1]
                view.tv_poll_question.text = question.text
                // Recycled holders still hold the previous question's buttons, so they are removed
                // before rebuilding.
                view.rg_poll_options.removeAllViews()
                question.options.forEach { option ->
                    view.rg_poll_options.addView(RadioButton(view.context).apply {
                        text = option
                        // Restores the recorded choice when the row is rebound after scrolling.
                        isChecked = answers[question.idQuestion]?.answer == option
                        setOnClickListener {
                            answers[question.idQuestion] = QuestionAndAnswer(question.idQuestion, option)
                            context.sendBroadcast(Intent(CHECK_POLL).setPackage(context.packageName))
                        }
                    })
                }
            }
        }
    }

    override fun getItemCount() = questions.size + 2

    companion object {
        const val CHECK_POLL = "com.Intelinova.TgApp.CHECK_POLL"
    }
}
