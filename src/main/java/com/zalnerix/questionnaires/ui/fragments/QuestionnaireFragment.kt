/*
 * Shows the questionnaire picked in the diary, loaded by the id in its navigation args. Its pages
 * sit in a pager with a tab indicator, and the left button steps back one page. The save button's
 * enabled state is applied only on the last page. A successful save pops this screen, and a
 * failure shows a toast.
 */
package com.zalnerix.questionnaires.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.questionnaire.ui.form.BlankTabLabelSetter
import app.questionnaire.ui.form.FormPageChangeCallback
import app.questionnaire.ui.form.QuestionnaireFragmentArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.proyecto.taurusloja.R
import com.zalnerix.questionnaires.ui.FormPagesAdapter
import com.zalnerix.questionnaires.viewmodel.QuestionnaireViewModel
import kotlinx.android.synthetic.main.fragment_questionnaire.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Wraps the fragment for FormPageChangeCallback.
 */
class QuestionnaireFragmentHost(val fragment: QuestionnaireFragment)

/** Shows the chosen questionnaire page by page; the last page saves the answers. */
class QuestionnaireFragment : Fragment(R.layout.fragment_questionnaire) {

    val viewModel: QuestionnaireViewModel by viewModel()
    private val args: QuestionnaireFragmentArgs by navArgs()

    /**
     * Saves under the id of the questionnaire passed in the navigation args.
     */
    val onSaveClickListener = View.OnClickListener { viewModel.save(args.questionnaireSelected.id) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.completeForm.observe(viewLifecycleOwner, Observer { form ->
            if (form == null) return@Observer showError()
            form_viewpager.registerOnPageChangeCallback(FormPageChangeCallback(form, QuestionnaireFragmentHost(this)))
            form_viewpager.adapter = FormPagesAdapter(form, viewModel)
            TabLayoutMediator(page_indicator_form, form_viewpager, BlankTabLabelSetter).attach()
        })
        viewModel.saveEnabled.observe(viewLifecycleOwner, Observer {
            // Applies only while the last page is shown. With three pages that is currentItem 2.
            // With no adapter the right-hand side is null and the button is left alone.
            if (form_viewpager.currentItem == form_viewpager.adapter?.itemCount?.minus(1)) btn_form_right.isEnabled = it
        })
        // A successful save returns to the previous screen.
        viewModel.saved.observe(viewLifecycleOwner, Observer { saved ->
            if (saved) findNavController().popBackStack() else showError()
        })
        // ViewPager2 clamps the index, so on the first page this stays at page 0.
        btn_form_left.setOnClickListener { form_viewpager.currentItem -= 1 }
        // Loading starts after every observer is registered.
        viewModel.load(args.questionnaireSelected.id)
    }

    private fun showError() = Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
}
