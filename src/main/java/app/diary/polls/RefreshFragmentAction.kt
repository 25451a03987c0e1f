/*
 * Button action that refreshes the owning fragment by calling MainDiaryFragment.reloadDiary with
 * it.
 */
package app.diary.polls

import app.common.ui.dialog.ResultButtonListener
import com.zalnerix.diary.ui.MainDiaryFragment

class RefreshFragmentAction(private val owner: MainDiaryFragment) : ResultButtonListener {
    override fun run() {
        MainDiaryFragment.reloadDiary(owner)
    }
}
