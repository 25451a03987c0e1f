package com.zalnerix.training.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.history.metric.VideoControlListener
import com.google.android.exoplayer2.ui.PlayerView
import com.proyecto.taurusloja.R

/** The exercise's video: a player view under the app's own controls, which follow the player's. */
class PlayerExerciseComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val playerView: PlayerView

    init {
        inflate(context, R.layout.component_player_exercise, this)
        playerView = findViewById(R.id.player_view)
        playerView.setControllerVisibilityListener(VideoControlListener(this))
    }
}
