package com.zalnerix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.proyecto.taurusloja.R
import kotlinx.android.synthetic.main.component_toolbar.view.*

/** A back arrow (iv_back, wired by its user) and a title. */
class ToolbarComponent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.component_toolbar, this)
    }

    fun setTitle(title: String) {
        tv_toolbar_title.text = title
    }
}
