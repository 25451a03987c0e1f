/*
 * Keeps the form's bottom buttons and page headings in step with the ViewPager2 position. On every
 * scroll callback it classes the position as first, last or middle. It then points the right
 * button either at NextPageClickListener to advance or at the fragment's onSaveClickListener to
 * save, and shows the page name and description from the view model's completeForm. Every view is
 * fetched through owner.fragment.requireView(), so the callback must only run while the fragment
 * has a view.
 */
package app.questionnaire.ui.form

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.questionnaires.ui.fragments.QuestionnaireFragmentHost

/**
 * Updates the form buttons and the page texts for the page being shown.
 */
class FormPageChangeCallback(
    val form: FormMapper.CompleteForm,
    val owner: QuestionnaireFragmentHost
) : ViewPager2.OnPageChangeCallback() {

    /**
     * ViewPager2 calls this repeatedly during a drag with pos as the first visible page, so the
     * buttons follow the left-hand page until the scroll settles.
     */
    override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPx: Int) {
        when (pos) {
            // Position 0 is tested before the last index, so a one-page form, whose last index is
            // also 0, lands here.
            0 -> {
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_left).isVisible = false
                if (form.pages.size > 1) {
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).text = owner.fragment.getString(R.string.btn_txt_next)
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).isEnabled = true
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).setOnClickListener(NextPageClickListener(0, this))
                } else {
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).text = owner.fragment.getString(R.string.btn_txt_save)
                    // A save-enabled value that is still null leaves the button disabled.
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).isEnabled = owner.fragment.viewModel.saveEnabled.value ?: false
                    owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).setOnClickListener(owner.fragment.onSaveClickListener)
                    owner.fragment.requireView().findViewById<TabLayout>(R.id.page_indicator_form).isVisible = false
                }
            }
            // The last page of a multi-page form; with three pages this matches pos 2.
            form.pages.size - 1 -> {
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_left).isVisible = true
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).text = owner.fragment.getString(R.string.btn_txt_save)
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).isEnabled = owner.fragment.viewModel.saveEnabled.value ?: false
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).setOnClickListener(owner.fragment.onSaveClickListener)
            }
            else -> {
                // Middle pages, such as pos 1 of three, show both buttons and advance with Next.
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_left).isVisible = true
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).text = owner.fragment.getString(R.string.btn_txt_next)
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).isEnabled = true
                owner.fragment.requireView().findViewById<Button>(R.id.btn_form_right).setOnClickListener(NextPageClickListener(1, this))
            }
        }
        // The name and description come from the view model's completeForm rather than the form
        // field; a null form or page hides both texts.
        val namePage = owner.fragment.viewModel.completeForm.value?.pages?.get(pos)?.namePage
        namePage?.let {
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_name_page_form).text = namePage
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_name_page_form).isVisible = true
        } ?: run {
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_name_page_form).isVisible = false
        }
        val descriptionPage = owner.fragment.viewModel.completeForm.value?.pages?.get(pos)?.descriptionPage
        descriptionPage?.let {
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_description_page_form).text = descriptionPage
            // The description shows only when it is present and non-empty, while the name above
            // shows even when it is empty.
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_description_page_form).isVisible = descriptionPage.isNotEmpty()
        } ?: run {
            owner.fragment.requireView().findViewById<TextView>(R.id.tv_description_page_form).isVisible = false
        }
    }
}
