/*
 * Sends every click on its view to the controller's onBackClick and ignores the clicked view.
 */
package app.exercise.filter

import android.view.View
import app.delegate.ExerciseController

class DelegateClickListener(private val controller: ExerciseController) : View.OnClickListener{
    override fun onClick(v: View?) {
        controller.onBackClick()
    }

}
