/*
 * Fades the video control layout of a PlayerExerciseComponent in and out as the player's
 * controller shows or hides. A tag on that layout marks a fade-out in progress. While the tag is
 * set, visibility changes are ignored, and the end of the fade-out clears it. When the controller
 * appears, the layout fades in and the controller is hidden again two seconds later.
 */
package app.history.metric

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import com.proyecto.taurusloja.R
import com.zalnerix.training.components.PlayerExerciseComponent

import com.google.android.exoplayer2.ui.PlayerControlView

/**
 * Listener to control the video exercise display
 */
internal class VideoControlListener(private val component: PlayerExerciseComponent):
    PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        val lyControl = component.findViewById<FrameLayout>(R.id.layout_video_control)
        if (lyControl.tag != "IN_ANIMATION") {
            when (visibility) {
                View.VISIBLE -> {
                    if (lyControl.tag != "IN_ANIMATION") Handler(
                        Looper.getMainLooper()
                    ).postDelayed({
                        // If the player view cannot be reached when the delayed hide runs, the
                        // exception is swallowed and the hide is skipped.
                        try {
                            component.playerView.hideController()
                        } catch (npe: NullPointerException) {
                            return@postDelayed
                        }
                    }, 2000)
                    lyControl.animate().alpha(1.0f).setDuration(450).start()
                }
                View.GONE -> {
                    // The tag is set before the fade starts. This makes the listener ignore any
                    // visibility callback that arrives before the fade ends, including one raised
                    // by the hideController call in the end action.
                    lyControl.tag = "IN_ANIMATION"
                    val playerView = component.playerView
                    playerView.setControllerShowTimeoutMs(playerView.controllerShowTimeoutMs)
                    lyControl.animate().alpha(0.0f).setDuration(450)
                        .withEndAction {
                            try {
                                component.playerView.hideController()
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
