/*
 * Shows and hides one progress dialog per FragmentManager, found by a fixed tag. The tag lookup
 * means showLoading does nothing while a dialog is attached, and hideLoading does nothing when
 * none is.
 */
package app.feature.common.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows a blocking progress dialog in fragmentManager until hideLoading; it closes by itself after
 * timeoutSeconds. Any instance on the same manager hides the one shown.
 */
class LoadingUtil(private val fragmentManager: FragmentManager, private val timeoutSeconds: Int) {

    fun showLoading() {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            // timeoutSeconds 10 gives 10000 ms; 0 dismisses on the next pass of the message queue.
            LoadingDialog().also { it.timeoutMillis = timeoutSeconds * 1000L }.show(fragmentManager, TAG)
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the host has saved its state without throwing.
     */
    fun hideLoading() {
        (fragmentManager.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    class LoadingDialog : DialogFragment() {
        var timeoutMillis = 0L

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Back presses and outside taps cannot close it; only hideLoading or the timeout can.
            isCancelable = false
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ProgressBar(inflater.context).apply { postDelayed({ dismissAllowingStateLoss() }, timeoutMillis) }
    }

    private companion object {
        const val TAG = "LOADING_DIALOG"
    }
}
