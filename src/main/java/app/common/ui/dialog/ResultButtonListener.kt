package app.common.ui.dialog

import app.feature.common.dialog.ResultDialogFragment

/** A diary action run from a result dialog's button. */
interface ResultButtonListener : ResultDialogFragment.ResultButtonListener {
    fun run()

    override fun onConfirm() = run()
}
