/*
 * A FrameLayout that inflates its own layout and labels itself from the android:text attribute in
 * XML. select() gives the outline and text the corporate colour and enables the button. This is
 * separate from the marked background that markSelection and clearSelection switch.
 */
package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.proyecto.taurusloja.R
import kotlinx.android.synthetic.main.component_selector_button.view.*

/** A card button labelled by android:text; markSelection() fills it, clearSelection() empties it again. */
class SelectorButtonCustom(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.component_selector_button, this)
        // Only android:text is requested, so index 0 of the typed array is that attribute. Calling
        // recycle releases the array.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            tv_name_selector_custom.text = getText(0)
            recycle()
        }
    }

    // The listener goes on the inner button, not on this layout.
    fun setClickListener(listener: () -> Unit) = btn_selector_custom.setOnClickListener { listener() }

    // No shown method reverts these changes, and calling it again repeats the same state.
    fun select() {
        val color = ContextCompat.getColor(context, R.color.corporate_color)
        btn_selector_custom.strokeColor = color
        btn_selector_custom.isEnabled = true
        tv_name_selector_custom.setTextColor(color)
    }

    fun markSelection() = bg_btn_selector_custom.setBackgroundResource(R.color.selector_marked)

    fun clearSelection() = bg_btn_selector_custom.setBackgroundResource(android.R.color.transparent)
}
