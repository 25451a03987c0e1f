/*
 * Handles a skip click by showing the owner's frame_loading overlay, then asking the view model to
 * skip the poll with the given id; requireView throws without a view.
 */
package app.diary.polls

import android.view.View
import android.widget.FrameLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.OnSkipPollListener
import com.zalnerix.diary.ui.MainDiaryFragment

class SkipPollDialogListener(private val owner: MainDiaryFragment) : OnSkipPollListener {
    override fun onClickSkipPoll(pollId: Int) {
        val layout = owner.requireView().findViewById<FrameLayout>(R.id.frame_loading)
        layout.visibility = View.VISIBLE
        owner.viewModel.skipPoll(pollId)
    }
}
