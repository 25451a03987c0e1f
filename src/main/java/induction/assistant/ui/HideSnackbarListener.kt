/*
 * Hides the induction assistant snackbar on click by starting the bottom-down exit animation on it
 * and then setting it to GONE.
 */
package induction.assistant.ui

import android.view.View
import android.view.animation.AnimationUtils
import com.proyecto.taurusloja.R
import com.zalnerix.inductionassistant.ui.fragments.InductionAssistantListFragment

class HideSnackbarListener(val host: InductionAssistantListFragment.ListFragmentHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        //Recuperar Vista
        val snackbarLL = host.fragment.requireView().findViewById<View>(R.id.snackbar_induction_assistant)

        //Animacion de Salida
        val animationBD = AnimationUtils.loadAnimation(
                snackbarLL.context,
                R.anim.anim_bottom_down
        )
        snackbarLL.startAnimation(animationBD)
        snackbarLL.visibility = View.GONE
    }
}
