package app.questionnaire.ui.form

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.proyecto.taurusloja.R

/**
 * `callback` must be a FormPageChangeCallback, or the cast fails on click.
 */
class NextPageClickListener(val num: Int, val callback: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Either value of `num` moves the pager forward one page, with animation.
        when (num) {
            0 -> {
                (callback as FormPageChangeCallback).owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).setCurrentItem(
                    (callback as FormPageChangeCallback).owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).currentItem + 1, true)
            }
            1 -> {
                (callback as FormPageChangeCallback).owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).setCurrentItem(
                    (callback as FormPageChangeCallback).owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).currentItem + 1, true)
            }
        }
    }
}
