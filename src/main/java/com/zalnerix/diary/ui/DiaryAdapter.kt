/*
 * Binds diary entries to rows that show a title and a subtitle and pass the whole entry to
 * onEntryClicked when tapped. Rows whose entry carries a poll also get one large text view per
 * option of the poll's first question. Tapping one sends the answer straight to the
 * OnFaceBlockListener, with no dialog or confirmation step.
 */
package com.zalnerix.diary.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.polls.OnFaceBlockListener
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import kotlinx.android.synthetic.main.itemview_diary_entry.view.*

/** One row per entry; a face poll's row shows one face per option and answers with a tap. */
class DiaryAdapter(
    private val entries: List<DiaryEntry>,
    private val onEntryClicked: (DiaryEntry) -> Unit,
    private val faceBlockListener: OnFaceBlockListener
) : RecyclerView.Adapter<DiaryAdapter.EntryHolder>() {

    // Holds no views of its own; binding reaches the row's views through synthetic properties on
    // itemView. InductionRowsAdapter reuses it.
    class EntryHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EntryHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.itemview_diary_entry, parent, false)
    )

    // A single click listener covers the whole row, so the entry tap and the face taps are
    // separate targets.
    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        val view = holder.itemView
        view.tv_entry_title.text = entry.title
        view.tv_entry_subtitle.text = entry.subtitle
        view.setOnClickListener { onEntryClicked(entry) }
        /**
         * Rows are recycled, so faces from the entry bound previously must go first or they would
         * pile up.
         */
        view.ly_faces.removeAllViews()
        /**
         * Only entries with a poll get faces; first() requires the poll to hold at least one
         * question and throws otherwise.
         */
        entry.poll?.let { poll ->
            val question = poll.questions.first()
            question.options.forEach { face ->
                view.ly_faces.addView(TextView(view.context).apply {
                    text = face
                    textSize = 32f
                    setPadding(16, 0, 16, 0)
                    setOnClickListener {
                        // For example, tapping option "B" of question 4 in poll 9 sends
                        // ParamsAnswerPoll(9, [QuestionAndAnswer(4, "B")]).
                        faceBlockListener.onClickFaceBlock(
                            ParamsAnswerPoll(poll.idPoll, listOf(QuestionAndAnswer(question.idQuestion, face)))
                        )
                    }
                })
            }
        }
    }

    override fun getItemCount() = entries.size
}
