/*
 * Shows the options of one booking and carries out the action passed in its navigation args.
 * Options load by the action's idTask. Tapping one goes through CancelAppointmentCallback, and the
 * view model posts the outcome to bookingResult. A success then pops back for a cancellation or
 * shows a confirmation dialog for a scheduled meeting.
 */
package com.zalnerix.inductionassistant.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import app.feature.common.dialog.ResultDialogFragment
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType
import com.zalnerix.inductionassistant.ui.InductionRowsAdapter
import com.zalnerix.inductionassistant.viewmodel.InductionAssistantViewModel
import induction.assistant.ui.BackClickListener
import induction.assistant.ui.CancelAppointmentCallback
import induction.assistant.ui.InductionBookingDetailFragmentArgs
import induction.assistant.ui.ScheduleMeetingListener
import kotlinx.android.synthetic.main.fragment_induction_booking_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A booking's options; choosing one cancels the appointment or schedules the meeting. */
class InductionBookingDetailFragment : Fragment(R.layout.fragment_induction_booking_detail) {

    /**
     * Wraps this fragment for CancelAppointmentCallback.
     */
    class BookingDetailFragmentHolder(val fragment: InductionBookingDetailFragment)

    /**
     * Wraps this fragment for the confirmation dialog's ScheduleMeetingListener.
     */
    class BookingDetailBackHolder(val fragment: InductionBookingDetailFragment)

    val args: InductionBookingDetailFragmentArgs by navArgs()
    /**
     * Koin scopes this to the fragment, so it is not the instance the steps list uses.
     */
    val viewModel: InductionAssistantViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_back.setOnClickListener(BackClickListener(this))
        /**
         * Each row shows the option's date and staff. A tap passes the option and its staffId,
         * which is null when no staff is assigned.
         */
        viewModel.options.observe(viewLifecycleOwner, Observer { options ->
            progressBar_loading.visibility = View.GONE
            if (options != null) {
                val callback = CancelAppointmentCallback(BookingDetailFragmentHolder(this))
                rv_booking_detail_list.adapter =
                    InductionRowsAdapter(options, { it.date to it.staff }) { callback.onBookingResult(it, it.staffId) }
            } else {
                Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        })
        /**
         * bookingResult starts empty, so this runs only after a booking call posts. Both the
         * progress bar and the list are reset whatever the outcome.
         */
        viewModel.bookingResult.observe(viewLifecycleOwner, Observer { done ->
            progressBar_loading.visibility = View.GONE
            rv_booking_detail_list.visibility = View.VISIBLE
            when {
                !done -> Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
                // A cancelled appointment has nothing more to show, so the screen goes back.
                args.bookingAction.type == BookingActionType.CANCEL_APPOINTMENT -> activity?.onBackPressed()
                else -> ResultDialogFragment.newInstance(ResultData().apply {
                    title = getString(R.string.txt_meeting_booked)
                    listener1 = ScheduleMeetingListener(BookingDetailBackHolder(this@InductionBookingDetailFragment))
                }).show(childFragmentManager, "")
            }
        })
        /**
         * An action without idTask loads the options of task 0.
         */
        viewModel.loadOptions(args.bookingAction.idTask ?: 0)
    }
}
