/*
 * Builds each questionnaire page in code as a vertical list of question texts, each followed by a
 * radio group of its options. Checked states come from the view model's answers, and each new
 * choice is written back to it. Pages are rebuilt from that map rather than from their views, so
 * recycling loses no choices.
 */
package com.zalnerix.questionnaires.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.questionnaires.viewmodel.QuestionnaireViewModel

/** One page per form page: each question's text, with a star if required, and its options. */
class FormPagesAdapter(
    private val form: FormMapper.CompleteForm,
    private val viewModel: QuestionnaireViewModel
) : RecyclerView.Adapter<FormPagesAdapter.PageHolder>() {

    /**
     * The page view is a LinearLayout built in code, with no layout file.
     */
    class PageHolder(val page: LinearLayout) : RecyclerView.ViewHolder(page)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        /**
         * ViewPager2 requires each page to fill it and throws otherwise, hence MATCH_PARENT in
         * both directions.
         */
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // A recycled page still holds the previous page's questions until it is cleared.
        holder.page.removeAllViews()
        form.pages[position].questions.forEach { question ->
            holder.page.addView(TextView(holder.page.context).apply {
                text = if (question.required) "${question.text} *" else question.text
            })
            holder.page.addView(RadioGroup(holder.page.context).apply {
                question.options.forEach { option ->
                    RadioButton(context).also { addView(it) }.apply {
                        text = option
                        // Set before the listener is attached, so restoring a stored answer does
                        // not send it back to the view model.
                        isChecked = viewModel.answers[question.id] == option
                        // Only the newly checked button records. For example, moving from "Yes" to
                        // "No" ignores the unchecking of "Yes" and records "No" for that question
                        // id.
                        setOnCheckedChangeListener { _, checked -> if (checked) viewModel.answer(question.id, option) }
                    }
                }
            })
        }
    }

    override fun getItemCount() = form.pages.size
}
