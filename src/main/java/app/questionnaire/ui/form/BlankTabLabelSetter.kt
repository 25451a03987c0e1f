/*
 * Tab configuration strategy that sets every tab's label to an empty string, whatever its
 * position.
 */
package app.questionnaire.ui.form

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object BlankTabLabelSetter : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = ""
    }
}
