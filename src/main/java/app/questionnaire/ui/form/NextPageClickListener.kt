/*
 * Click listener that moves the form pager one page forward with a smooth scroll, looking the
 * pager up through the callback's fragment view.
 */
package app.questionnaire.ui.form

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.proyecto.taurusloja.R

class NextPageClickListener(val num: Int, val callback: FormPageChangeCallback) : View.OnClickListener {
    override fun onClick(view: View?) {
        // num 0 and num 1 do the same thing; any other value makes the click do nothing.
        when (num) {
            0 -> {
                callback.owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).setCurrentItem(
                    callback.owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).currentItem + 1, true)
            }
            1 -> {
                callback.owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).setCurrentItem(
                    callback.owner.fragment.requireView().findViewById<ViewPager2>(R.id.form_viewpager).currentItem + 1, true)
            }
        }
    }
}
