package app.questionnaire.ui.form

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.proyecto.taurusloja.R
import com.zalnerix.questionnaires.ui.fragments.InductionFormFragmentHost

class InductionPageTransformer(val owner: InductionFormFragmentHost) : ViewPager2.PageTransformer {
    /**
     * Called for every page on each scroll frame, so one height update is posted per call.
     */
    override fun transformPage(page: View, position: Float) {
        val pager = owner.fragment.requireView().findViewById<ViewPager2>(R.id.induction_viewpager)
        // Posting delays the measure until after layout, when the page width is known.
        page.post(PagerHeightRunnable(page, pager))
    }
}
