/*
 * Shared click listener whose click handler does nothing at all.
 */
package induction.assistant.ui

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
