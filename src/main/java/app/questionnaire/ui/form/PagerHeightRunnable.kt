/*
 * Runnable that measures a page and sets the pager's layout height to the result.
 */
package app.questionnaire.ui.form

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2

/**
 * Resizes the pager to the measured height of the given page.
 */
class PagerHeightRunnable(val view: View,
                          val pager: ViewPager2) : Runnable {
    override fun run() {
        // Width is held at the page's current width while height is unconstrained, so
        // measuredHeight is the full content height; a page not yet laid out has width 0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                view.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        pager.updateLayoutParams {
            height = view.measuredHeight
        }
        pager.invalidate()
    }
}
