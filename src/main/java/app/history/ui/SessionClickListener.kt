/*
 * Forwards a click on a history item to the group's listener. It passes the group's exercise and
 * the session list held in the second half of its entry.
 */
package app.history.ui

import android.view.View

internal class SessionClickListener(val group: SessionGroupItem) : View.OnClickListener {

    // region: onClick ---------------------------------------------------------------------------
    override fun onClick(view: View?) {
        group.listener.onSessionSelected(group.exercise, group.entry.second)
    }
    // endregion ---------------------------------------------------------------------------------
}
