/*
 * Lists the induction assistant's steps, loaded through its view model each time the view is
 * created. A BOOKING step opens that booking's detail, and any other step opens the induction
 * form. The cancel and snackbar buttons get listener objects built around this fragment.
 * onAssistantCanceled ends the whole assistant.
 */
package com.zalnerix.inductionassistant.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.inductionassistant.ui.InductionRowsAdapter
import com.zalnerix.inductionassistant.viewmodel.InductionAssistantViewModel
import induction.assistant.ui.ActionToBookingDetail
import induction.assistant.ui.CancelAssistantClickListener
import induction.assistant.ui.HideSnackbarListener
import induction.assistant.ui.NoOpClickListener
import kotlinx.android.synthetic.main.fragment_induction_assistant_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The assistant's steps: its survey and the member's bookings. */
class InductionAssistantListFragment : Fragment(R.layout.fragment_induction_assistant_list) {

    /**
     * Wraps this fragment so it can be handed to HideSnackbarListener.
     */
    class ListFragmentHolder(val fragment: InductionAssistantListFragment)

    val viewModel: InductionAssistantViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_cancel_assistant.setOnClickListener(CancelAssistantClickListener(this))
        /**
         * Giving the snackbar a click listener makes it clickable, so taps on it land on the
         * snackbar rather than on the views beneath.
         */
        snackbar_induction_assistant.setOnClickListener(NoOpClickListener)
        btn_hide_snackbar.setOnClickListener(HideSnackbarListener(ListFragmentHolder(this)))
        /**
         * A null list means the call failed and only a toast is shown; the previous adapter, if
         * any, stays.
         */
        viewModel.steps.observe(viewLifecycleOwner, Observer { steps ->
            if (steps != null) {
                rv_induction_steps.adapter = InductionRowsAdapter(steps, { it.title to it.subtitle }, ::onStepClicked)
            } else {
                Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.loadSteps()
    }

    /**
     * Any type other than BOOKING opens the induction form, and BOOKING needs a non-null
     * bookingAction.
     */
    private fun onStepClicked(step: DiaryEntry) {
        when (step.type) {
            DiaryEntryType.BOOKING -> findNavController().navigate(ActionToBookingDetail(step.bookingAction!!))
            else -> findNavController().navigate(R.id.inductionFormFragment)
        }
    }

    /**
     * Finishing the host activity closes every screen of the assistant at once.
     */
    fun onAssistantCanceled() = requireActivity().finish()
}
