/*
 * Asks the user, through a two-button warning dialog, whether to cancel the assistant, and on
 * confirmation starts the cancellation and watches for its result. A true result logs an analytics
 * event and informs the host fragment through onAssistantCanceled; a false result does nothing.
 */
package induction.assistant.ui

import android.view.View
import androidx.lifecycle.Observer
import app.feature.common.dialog.ResultDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.inductionassistant.ui.fragments.InductionAssistantListFragment

class CancelAssistantClickListener(val host: InductionAssistantListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val data = ResultData().apply {
            title = host.getString(R.string.txt_warning)
            subtitle = host.getString(R.string.txt_question_cancel_assistant)
            type = TypeResultScreen.DOUBLE_BUTTON_TEXT
            level = LevelResultScreen.WARNING
            text1 = host.getString(R.string.txt_cancel_assistant_explanation)
            textButton1 = host.getString(R.string.btn_txt_yes)
            textButton2 = host.getString(R.string.btn_txt_no)

            listener1 = object : ResultDialogFragment.ResultButtonListener {
                override fun onConfirm() {
                    // Dropping earlier observers first keeps repeated confirmations from stacking
                    // observers, each of which would log the event and call onAssistantCanceled
                    // again.
                    host.viewModel.cancelAssistantResult.removeObservers(host.viewLifecycleOwner)
                    // The observer is tied to viewLifecycleOwner, so it goes away with the
                    // fragment's view.
                    host.viewModel.cancelAssistantResult.observe(host.viewLifecycleOwner, Observer { wasCanceled ->
                        if (wasCanceled) {
                            FirebaseAnalytics.getInstance(host.requireContext()).logEvent(
                                "Evnt_Btn_InductionSurvey_CancelarAsis", null
                            )
                            host.onAssistantCanceled()
                        }
                    })

                    host.viewModel.cancelAssistant()
                }
            }
        }
        // The dialog is shown in the child fragment manager, so it belongs to this fragment.
        ResultDialogFragment.newInstance(data).show(host.childFragmentManager, "")
    }
}
