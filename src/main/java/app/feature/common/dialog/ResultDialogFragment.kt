/*
 * Renders a ResultData as a modal screen and chooses its buttons by data.type. TRIPLE_BUTTON_TEXT
 * and SATISFACTION go through options, which shows one button per text and reports its index.
 * Every other type shows button 1 wired to listener1, plus a second closing button for
 * DOUBLE_BUTTON_TEXT only. Every button dismisses the dialog before its callback runs.
 */
package app.feature.common.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import kotlinx.android.synthetic.main.fragment_dialog_result.*

/**
 * Shows a result or a question; the first button runs listener1, the second only closes.
 * TRIPLE_BUTTON_TEXT hands the tapped option (0..2) to listenerOption; SATISFACTION offers its three
 * levels and hands the chosen Satisfaction's ordinal to listener1 (when it is a ResultOptionListener)
 * before its onConfirm.
 */
class ResultDialogFragment : DialogFragment(R.layout.fragment_dialog_result) {

    interface ResultButtonListener {
        fun onConfirm()
    }

    interface ResultOptionListener {
        fun optionPressed(selectedOption: Int)
    }

    // Stays at the defaults until newInstance sets it; it lives in this field, not in the
    // fragment's arguments.
    private var data = ResultData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_result_title.text = data.title
        tv_result_title.setTextColor(data.level.color)
        tv_result_subtitle.text = data.subtitle
        tv_result_text1.text = data.text1
        tv_result_text2.text = data.text2
        tv_result_text2.visibility = if (data.type == TypeResultScreen.DOUBLE_TEXT) View.VISIBLE else View.GONE
        btn_result_close.visibility = if (data.closeAction != null) View.VISIBLE else View.GONE
        btn_result_close.setOnClickListener {
            dismiss()
            data.closeAction?.onConfirm()
        }
        when (data.type) {
            TypeResultScreen.TRIPLE_BUTTON_TEXT ->
                options(listOf(data.textButton1, data.textButton2, data.textButton3)) { data.listenerOption?.optionPressed(it) }
            TypeResultScreen.SATISFACTION -> {
                // listOfNotNull drops missing levels, so buttons and levels stay aligned by index.
                // With only dissatisfactionText and highLevelText set, the second button maps to
                // the high level.
                val levels = listOfNotNull(data.dissatisfactionText, data.mediumEaseText, data.highLevelText)
                options(levels.map { getString(it.text) }) {
                    (data.listener1 as? ResultOptionListener)?.optionPressed(levels[it].ordinal)
                    data.listener1?.onConfirm()
                }
            }
            else -> {
                // Without custom text, the button falls back to the OK string.
                btn_result_1.text = data.textButton1 ?: getString(R.string.txt_ok)
                btn_result_1.setOnClickListener {
                    dismiss()
                    data.listener1?.onConfirm()
                }
                btn_result_2.visibility = if (data.type == TypeResultScreen.DOUBLE_BUTTON_TEXT) View.VISIBLE else View.GONE
                btn_result_2.text = data.textButton2
                btn_result_2.setOnClickListener { dismiss() }
            }
        }
    }

    // zip stops at the shorter list, so buttons beyond the texts are left untouched. A null text
    // still gives a visible button with empty text.
    private fun options(texts: List<String?>, onOption: (Int) -> Unit) =
        listOf(btn_result_1, btn_result_2, btn_result_3).zip(texts).forEachIndexed { option, (button, text) ->
            button.visibility = View.VISIBLE
            button.text = text
            button.setOnClickListener {
                dismiss()
                onOption(option)
            }
        }

    companion object {
        fun newInstance(data: ResultData) = ResultDialogFragment().apply { this.data = data }

        /**
         * Same as newInstance.
         */
        fun getInstance(data: ResultData) = newInstance(data)
    }
}
