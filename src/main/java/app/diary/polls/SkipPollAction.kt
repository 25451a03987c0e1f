/*
 * Button action that skips the poll whose id the view model keeps in skippedPollId.
 */
package app.diary.polls

import app.common.ui.dialog.ResultButtonListener
import com.zalnerix.diary.ui.MainDiaryFragment

class SkipPollAction(private val owner: MainDiaryFragment) : ResultButtonListener {
    override fun run() {
        owner.viewModel.skipPoll(owner.viewModel.skippedPollId)
    }
}
