/*
 * Relays a close click for the given poll id to the owner's view model closePoll.
 */
package app.diary.polls

import com.zalnerix.common.entities.api.polls.OnClickClose
import com.zalnerix.diary.ui.MainDiaryFragment

class ClickCloseListener(private val owner: MainDiaryFragment) : OnClickClose{
    override fun onClick(pollId: Int) {
        owner.viewModel.closePoll(pollId)
    }
}
