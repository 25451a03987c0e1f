/*
 * Navigation arguments for the questionnaire fragment, rebuilt from a Bundle by reading the
 * questionnaireSelected entry that ActionToQuestionnaireFragment writes.
 */
package app.questionnaire.ui.form

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaireItem
import java.io.Serializable

data class QuestionnaireFragmentArgs(
        val questionnaireSelected: StateQuestionnaireItem
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionnaireFragmentArgs {
            // The class loader must be set before reading so that the Bundle can unmarshal this
            // app's custom Parcelable or Serializable classes.
            bundle.classLoader = QuestionnaireFragmentArgs::class.java.classLoader
            val __questionnaireSelected : StateQuestionnaireItem?
            if (bundle.containsKey("questionnaireSelected")) {
                // This is the same Parcelable-or-Serializable check as on the writing side; the
                // value is read with a plain get and cast.
                if (Parcelable::class.java.isAssignableFrom(StateQuestionnaireItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(StateQuestionnaireItem::class.java)) {
                    __questionnaireSelected = bundle.get("questionnaireSelected") as StateQuestionnaireItem?
                } else {
                    throw UnsupportedOperationException(StateQuestionnaireItem::class.java
                            .name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is rejected, so the returned args always hold a
                // non-null item.
                if (__questionnaireSelected == null) {
                    throw IllegalArgumentException("Argument \"questionnaireSelected\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key has no default to fall back on, so it throws instead of returning
                // args.
                throw IllegalArgumentException("Required argument \"questionnaireSelected\" is missing and does not have an android:defaultValue")
            }
            return QuestionnaireFragmentArgs(__questionnaireSelected)
        }
    }
}
