/*
 * Button action that asks the owning fragment's view model to turn polls off through
 * enablePolls(false).
 */
package app.diary.polls

import app.common.ui.dialog.ResultButtonListener
import com.zalnerix.diary.ui.MainDiaryFragment

class DisablePollsAction(private val owner: MainDiaryFragment) : ResultButtonListener {
    override fun run() {
        owner.viewModel.enablePolls(false)
    }
}
