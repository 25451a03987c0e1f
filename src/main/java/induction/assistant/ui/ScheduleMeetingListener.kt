/*
 * Dialog confirmation handler that logs the Evnt_Btn_ScheduleMeeting analytics event and then
 * triggers the activity's back press. requireContext throws if the fragment is detached, so in
 * that case the back press is never reached.
 */
package induction.assistant.ui

import app.feature.common.dialog.ResultDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnerix.inductionassistant.ui.fragments.InductionBookingDetailFragment

class ScheduleMeetingListener(val holder: InductionBookingDetailFragment.BookingDetailBackHolder) : ResultDialogFragment.ResultButtonListener {

    override fun onConfirm() {
        FirebaseAnalytics.getInstance(holder.fragment.requireContext()).logEvent(
            "Evnt_Btn_ScheduleMeeting",
            null
        )
        holder.fragment.activity?.onBackPressed()
    }

}
