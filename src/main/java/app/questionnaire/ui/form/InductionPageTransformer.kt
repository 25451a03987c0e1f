package app.questionnaire.ui.form

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.proyecto.taurusloja.R
import com.zalnerix.questionnaires.ui.fragments.InductionFormFragmentHost

class InductionPageTransformer(val owner: InductionFormFragmentHost) : ViewPager2.PageTransformer {
    /**
     * Called for every page on each scroll frame; only the page shown at rest (position 0) posts a
     * height update.
     */
    override fun transformPage(page: View, position: Float) {
        val pager = owner.fragment.requireView().findViewById<ViewPager2>(R.id.induction_viewpager)
        // Posting delays the measure until after layout, when the page width is known.
        if (position == 0f) page.post(PagerHeightRunnable(page, pager))
    }
}
