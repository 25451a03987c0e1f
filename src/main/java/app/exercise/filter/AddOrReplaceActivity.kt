/*
 * Screen that lists catalogue elements for a filter and lets the member pick some to add to a
 * session or to put in place of one exercise. It feeds AddOrReplaceViewModel's elements into
 * AddOrReplaceAdapter and serves as the FilterDelegate the rows call: filter changes reload the
 * list, and selection changes toggle the confirm button. Confirming saves through the view model,
 * and the screen finishes once saved is true.
 */
package app.exercise.filter

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.delegate.FilterDelegate
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.common.entities.uimodel.training.ElementsSelectedToAddOrReplace
import com.zalnerix.common.entities.uimodel.training.FilterExerciseControl
import kotlinx.android.synthetic.main.activity_add_or_replace.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** AddOrReplaceDirections' destination: actionType 0 adds (strength first), 1 replaces exerciseToUpdate within its type. */
class AddOrReplaceActivity : AppCompatActivity(), FilterDelegate {

    private val viewModel: AddOrReplaceViewModel by viewModel()
    private val elementsSelected = ElementsSelectedToAddOrReplace()
    private lateinit var filterControl: FilterExerciseControl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_or_replace)
        val actionType = intent.getIntExtra("actionType", 0)
        // A missing or wrongly typed basicData extra makes this cast throw.
        val basicData = intent.getSerializableExtra("basicData") as AddOrReplaceBasicData
        // Without exerciseToUpdate, as when adding, the starting filter type is 5.
        filterControl = FilterExerciseControl(basicData.exerciseToUpdate?.idTypeWorkout ?: 5)
        val adapter = AddOrReplaceAdapter(this, supportFragmentManager, filterControl, actionType, elementsSelected)
        rv_add_or_replace.adapter = adapter
        // A null list from a failed load shows the error toast and leaves the current rows in
        // place.
        viewModel.elements.observe(this, Observer { it?.let(adapter::setElements) ?: showError() })
        // When false, the screen stays open with the selection intact, so confirm can be retried.
        viewModel.saved.observe(this, Observer { saved -> if (saved) finish() else showError() })
        btn_confirm_add_or_replace.setText(if (actionType == 0) R.string.txt_btn_add else R.string.btn_txt_replace_label)
        btn_confirm_add_or_replace.setOnClickListener { viewModel.confirm(basicData, elementsSelected) }
        // Runs before anything is selected, so confirm starts disabled.
        onSelectionChanged()
        // Initial load of the whole filter type: no sub-filter and no text.
        onFilterChanged(filterControl.filterType, -1, null)
    }

    private fun showError() = Toast.makeText(this, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()

    override fun onBackClick() = finish()

    override fun onFilterChanged(filterType: Int, subFilterId: Int, text: String?) =
        viewModel.loadElements(filterType, subFilterId, text)

    override fun onSubFilterSelected(subFilterId: Int, name: String) {
        filterControl.subFilterId = subFilterId
        filterControl.txtSubFilter = name
        // Passes the typed text along, so choosing a group narrows the current search instead of
        // clearing it.
        onFilterChanged(filterControl.filterType, subFilterId, filterControl.filterText)
    }

    override fun onSelectionChanged() {
        btn_confirm_add_or_replace.isEnabled = elementsSelected.catalogueIds.isNotEmpty()
    }
}
