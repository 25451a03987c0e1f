/*
 * A dialog showing InfoDialogData's description and an optional button that only dismisses it.
 * getInstance sets the data on the instance's field, not through fragment arguments.
 */
package app.feature.common.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.proyecto.taurusloja.R
import kotlinx.android.synthetic.main.fragment_dialog_info.*

data class InfoDialogData(
    val description: String? = null,
    val showfirstButton: Boolean = false,
    val firstButtonTitle: String? = null
)

/** A notice; its first button, when shown, closes it. */
class InfoDialogFragment : DialogFragment(R.layout.fragment_dialog_info) {

    // The defaults give no description and a hidden button; only getInstance replaces them.
    private var dialogData = InfoDialogData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_info_description.text = dialogData.description
        // GONE also frees the button's space when showfirstButton is false.
        btn_info_first.visibility = if (dialogData.showfirstButton) View.VISIBLE else View.GONE
        btn_info_first.text = dialogData.firstButtonTitle
        btn_info_first.setOnClickListener { dismiss() }
    }

    companion object {
        fun getInstance(dialogData: InfoDialogData) = InfoDialogFragment().apply { this.dialogData = dialogData }
    }
}
