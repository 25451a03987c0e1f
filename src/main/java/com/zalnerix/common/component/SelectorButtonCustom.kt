package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.proyecto.taurusloja.R

/**
 * A card button with the label given as android:text. select() shows it as the chosen one;
 * markSelection() fills it while no narrower choice applies, clearSelection() empties it again.
 */
class SelectorButtonCustom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val card: MaterialCardView
    private val fill: View
    private val label: TextView

    init {
        inflate(context, R.layout.component_selector_button, this)
        card = findViewById(R.id.btn_selector_custom)
        fill = findViewById(R.id.bg_btn_selector_custom)
        label = findViewById(R.id.tv_name_selector_custom)
        val styled = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label.text = styled.getText(0)
        styled.recycle()
    }

    fun setClickListener(listener: () -> Unit) {
        card.setOnClickListener { listener() }
    }

    fun select() {
        val color = ContextCompat.getColor(context, R.color.corporate_color)
        card.strokeColor = color
        card.isEnabled = true
        label.setTextColor(color)
    }

    fun markSelection() {
        fill.setBackgroundColor(ContextCompat.getColor(context, R.color.selector_marked))
    }

    fun clearSelection() {
        fill.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }
}
