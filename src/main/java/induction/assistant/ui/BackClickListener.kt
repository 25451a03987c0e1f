/*
 * Turns a click into the host activity's back press; nothing happens when the fragment is
 * detached.
 */
package induction.assistant.ui

import android.view.View
import com.zalnerix.inductionassistant.ui.fragments.InductionBookingDetailFragment

class BackClickListener(val host: InductionBookingDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        host.activity?.onBackPressed()
    }

}
