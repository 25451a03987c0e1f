/*
 * Handles a disable-polls click by showing the owner's frame_loading overlay, then calling
 * enablePolls(false) on its view model; requireView throws if the fragment has no view.
 */
package app.diary.polls

import android.view.View
import android.widget.FrameLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.OnDisablePollsListener
import com.zalnerix.diary.ui.MainDiaryFragment

class DisablePollsDialogListener(private val owner: MainDiaryFragment) : OnDisablePollsListener {
    override fun onClickDisablePolls() {
        val layout = owner.requireView().findViewById<FrameLayout>(R.id.frame_loading)
        layout.visibility = View.VISIBLE
        owner.viewModel.enablePolls(false)
    }
}
