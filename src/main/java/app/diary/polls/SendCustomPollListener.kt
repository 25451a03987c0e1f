/*
 * Receives submitted custom poll answers, the callback CustomPollDialogFragment calls on submit,
 * then shows the owner's frame_loading overlay and hands the params to sendPollAnswer; requireView
 * throws without a view.
 */
package app.diary.polls

import android.view.View
import android.widget.FrameLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.OnSendCustomPollListener
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.diary.ui.MainDiaryFragment

class SendCustomPollListener(private val owner: MainDiaryFragment) : OnSendCustomPollListener {
    override fun onSendCustomPoll(paramsAnswer: ParamsAnswerPoll) {
        val layout = owner.requireView().findViewById<FrameLayout>(R.id.frame_loading)
        layout.visibility = View.VISIBLE
        owner.viewModel.sendPollAnswer(paramsAnswer)
    }
}
