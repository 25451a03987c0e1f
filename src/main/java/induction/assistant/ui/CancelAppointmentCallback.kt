/*
 * Reacts to a booking result on the booking detail screen according to the host fragment's booking
 * action type. Cancelling an appointment first asks the user through a two-button warning dialog
 * and only cancels after confirmation; every other type goes straight to processBookingAction.
 * Both paths hide the detail list and show the loading spinner before calling the view model.
 */
package induction.assistant.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.feature.common.dialog.ResultDialogFragment
import booking.callback.BookingResultCallback
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingActionType
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData
import com.zalnerix.inductionassistant.ui.fragments.InductionBookingDetailFragment

class CancelAppointmentCallback(val holder: InductionBookingDetailFragment.BookingDetailFragmentHolder) : BookingResultCallback {

    override fun onBookingResult(data: BookingData, staffId: Int?) {
        val host = holder.fragment
        if (host.args.bookingAction.type == BookingActionType.CANCEL_APPOINTMENT) {
            //MANDAMOS HACER UNA PREGUNTA AL USUARIO
            val dataDialog = ResultData().apply {
                title = host.getString(R.string.txt_warning)
                subtitle = host.getString(R.string.txt_question_cancel_appointment)
                text1 = host.getString(R.string.txt_cancel_appointment_explanation)
                type = TypeResultScreen.DOUBLE_BUTTON_TEXT
                level = LevelResultScreen.WARNING
                textButton1 = host.getString(R.string.btn_txt_yes)
                textButton2 = host.getString(R.string.btn_txt_no)
                listener1 = object : ResultDialogFragment.ResultButtonListener {
                    override fun onConfirm() {
                        // The views swap only on confirmation, so the screen stays unchanged while
                        // the question is open.
                        host.requireView().findViewById<ViewGroup>(R.id.rv_booking_detail_list).visibility =
                            View.GONE
                        host.requireView().findViewById<ProgressBar>(R.id.progressBar_loading).visibility =
                            View.VISIBLE
                        // A staff assignment id selects the staff cancellation; otherwise the task
                        // is cancelled together with the result data. A null idTask is sent as 0;
                        // for example, idTask null and idStaffAssignTask 7 calls
                        // cancelAppointmentWithStaff(0, 7).
                        if (host.args.bookingAction.idStaffAssignTask != null) {
                            host.viewModel.cancelAppointmentWithStaff(
                                host.args.bookingAction.idTask ?: 0,
                                host.args.bookingAction.idStaffAssignTask ?: 0
                            )
                        } else {
                            host.viewModel.cancelTask(
                                data,
                                host.args.bookingAction.idTask ?: 0
                            )
                        }
                    }
                }
            }

            // The confirmation listener captures host and data, so the cancellation runs against
            // this fragment's view model once confirmed.
            ResultDialogFragment.newInstance(dataDialog).show(host.childFragmentManager, "")
        } else {
            host.requireView().findViewById<ViewGroup>(R.id.rv_booking_detail_list).visibility =
                View.GONE
            host.requireView().findViewById<ProgressBar>(R.id.progressBar_loading).visibility =
                View.VISIBLE
            // Non-cancel actions skip the confirmation and pass the whole booking action along
            // with the result data.
            host.viewModel.processBookingAction(
                data,
                host.args.bookingAction
            )
        }
    }
}
