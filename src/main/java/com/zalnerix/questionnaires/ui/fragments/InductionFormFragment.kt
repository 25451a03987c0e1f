/*
 * Shows the induction questionnaire as swipeable pages, loaded through the view model when the
 * view is created. Once a form arrives, it wires the pager's adapter, a page transformer built
 * around this fragment, and a tab indicator. A null form only shows an error toast.
 */
package com.zalnerix.questionnaires.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.questionnaire.ui.form.EmptyTabLabelSetter
import app.questionnaire.ui.form.InductionPageTransformer
import com.google.android.material.tabs.TabLayoutMediator
import com.proyecto.taurusloja.R
import com.zalnerix.questionnaires.ui.FormPagesAdapter
import com.zalnerix.questionnaires.viewmodel.QuestionnaireViewModel
import kotlinx.android.synthetic.main.fragment_induction_form.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Wraps the fragment for InductionPageTransformer.
 */
class InductionFormFragmentHost(val fragment: InductionFormFragment)

/** The induction questionnaire's pages; the pager takes the height of the page shown. */
class InductionFormFragment : Fragment(R.layout.fragment_induction_form) {

    private val viewModel: QuestionnaireViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.completeForm.observe(viewLifecycleOwner, Observer { form ->
            if (form == null) {
                Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
                return@Observer
            }
            // The adapter must be set before the mediator attaches, because TabLayoutMediator
            // throws if the pager has no adapter yet.
            induction_viewpager.adapter = FormPagesAdapter(form, viewModel)
            induction_viewpager.setPageTransformer(InductionPageTransformer(InductionFormFragmentHost(this)))
            TabLayoutMediator(page_indicator_induction, induction_viewpager, EmptyTabLabelSetter).attach()
        })
        // Loading starts after the observer is registered.
        viewModel.loadInductionForm()
    }
}
