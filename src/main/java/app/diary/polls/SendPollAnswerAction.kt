/*
 * Button action that sends the view model's pendingPollAnswer if one is stored; when it is null,
 * nothing happens.
 */
package app.diary.polls

import app.common.ui.dialog.ResultButtonListener
import com.zalnerix.diary.ui.MainDiaryFragment

class SendPollAnswerAction(private val owner: MainDiaryFragment) : ResultButtonListener {
    override fun run() {
        owner.viewModel.pendingPollAnswer?.let {
            owner.viewModel.sendPollAnswer(it)
        }
    }
}
