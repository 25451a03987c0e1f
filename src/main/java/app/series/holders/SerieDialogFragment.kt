package app.series.holders

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** An alert dialog that its opener builds: a series value to edit, an execution type to pick. */
class SerieDialogFragment : DialogFragment() {

    private var build: AlertDialog.Builder.() -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).apply(build).create()

    companion object {
        fun show(fragmentManager: FragmentManager, tag: String, build: AlertDialog.Builder.() -> Unit) =
            SerieDialogFragment().also { it.build = build }.show(fragmentManager, tag)
    }
}
