package app.history.metric

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import com.proyecto.taurusloja.R
import com.zalnerix.training.components.PlayerExerciseComponent

import d.i.a.b.h1.f

/**
 * Listener to control the video exercise display
 */
internal class VideoControlListener(private val component: PlayerExerciseComponent):
    f.d_2 {
    override fun d(visibility: Int) {
        val lyControl = component.findViewById<FrameLayout>(R.id.layout_video_control)
        // While a fade-out runs the tag is IN_ANIMATION and visibility changes are ignored.
        if (lyControl.tag != "IN_ANIMATION") {
            when (visibility) {
                View.VISIBLE -> {
                    if (lyControl.tag == "IN_ANIMATION") Handler(
                        Looper.getMainLooper()
                    ).postDelayed({
                        try {
                            component.playerView.d()
                        } catch (npe: NullPointerException) {
                            return@postDelayed
                        }
                    }, 2000)
                    // Fades the controls in over 450 ms.
                    lyControl.animate().alpha(1.0f).setDuration(450).start()
                }
                View.GONE -> {
                    // Set before the fade-out starts so calls arriving during it are skipped.
                    lyControl.tag = "IN_ANIMATION"
                    val playerView = component.playerView
                    playerView.i(playerView.h())
                    lyControl.animate().alpha(0.0f).setDuration(450)
                        .withEndAction {
                            try {
                                component.playerView.d()
                                // The tag is cleared only after the call returns.
                                lyControl.tag = ""
                            } catch (npe: NullPointerException) {
                                return@withEndAction
                            }
                        }
                        .start()
                }
            }
        }
    }
}
