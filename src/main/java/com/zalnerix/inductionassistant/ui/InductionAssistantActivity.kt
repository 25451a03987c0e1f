/*
 * Hosts the induction assistant's navigation graph. When launched with a booking action in its
 * arguments, it jumps straight to that booking's detail, skipping the steps list. Arguments are
 * read through the generated args class.
 */
package com.zalnerix.inductionassistant.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.taurusloja.R
import induction.assistant.args.InductionAssistantActivityArgs
import induction.assistant.ui.ActionShowBookingDetail

/** Hosts the assistant's graph; opened with a booking action it goes straight to that booking's detail. */
class InductionAssistantActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_induction_assistant)
        // With no extras, an empty Bundle still lets fromBundle run and leaves bookingAction null.
        val bookingAction = InductionAssistantActivityArgs.fromBundle(intent.extras ?: Bundle()).bookingAction
        // Only on first creation; after recreation the NavController restores its own back stack,
        // and navigating again would push the detail twice.
        if (savedInstanceState == null && bookingAction != null) {
            (supportFragmentManager.findFragmentById(R.id.nav_host_induction) as NavHostFragment).navController
                .navigate(ActionShowBookingDetail(bookingAction))
        }
    }
}
