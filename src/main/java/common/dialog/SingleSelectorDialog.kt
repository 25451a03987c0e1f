/*
 * Options travel in the fragment's arguments bundle: newInstance stores the list, and onCreateView
 * reads it back into a list view with one line per option.
 */
package common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet listing options; a tap hands the option's position to the selection listener. */
class SingleSelectorDialog : BottomSheetDialogFragment() {

    fun interface SelectionListener {
        fun onItemSelected(position: Int)
    }

    /**
     * Held only as a field, not in the arguments, so a recreated instance starts with none and
     * taps are then ignored.
     */
    private var selectionListener: SelectionListener? = null

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext()).apply {
            // Throws if the fragment was not built through newInstance, since the arguments or the
            // options list would then be missing.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, requireArguments().getStringArrayList(OPTIONS)!!)
            setOnItemClickListener { _, _, position, _ -> selectionListener?.onItemSelected(position) }
        }

    companion object {
        private const val OPTIONS = "options"

        fun newInstance(options: ArrayList<String>) = SingleSelectorDialog().apply {
            arguments = Bundle().apply { putStringArrayList(OPTIONS, options) }
        }
    }
}
