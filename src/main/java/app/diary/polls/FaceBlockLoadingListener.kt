/*
 * Handles a face-block answer by showing the owner's frame_loading overlay and passing the given
 * answer params to the view model's sendPollAnswer; requireView throws if the fragment has no
 * view.
 */
package app.diary.polls

import android.view.View
import android.widget.FrameLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.polls.OnFaceBlockListener
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.diary.ui.MainDiaryFragment

class FaceBlockLoadingListener(private val owner: MainDiaryFragment) : OnFaceBlockListener {
    override fun onClickFaceBlock(params: ParamsAnswerPoll) {
        val layout = owner.requireView().findViewById<FrameLayout>(R.id.frame_loading)
        layout.visibility = View.VISIBLE
        owner.viewModel.sendPollAnswer(params)
    }
}
