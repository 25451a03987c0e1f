/*
 * Navigation directions that carry the selected questionnaire item to the questionnaire fragment
 * under the key questionnaireSelected, the same key that QuestionnaireFragmentArgs.fromBundle
 * reads.
 */
package app.questionnaire.ui.form

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaireItem
import java.io.Serializable

data class ActionToQuestionnaireFragment(
    val questionnaireSelected: StateQuestionnaireItem
) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_questionnaire_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable; a type implementing neither throws when the arguments are built.
        if (Parcelable::class.java.isAssignableFrom(StateQuestionnaireItem::class.java)) {
            result.putParcelable("questionnaireSelected", this.questionnaireSelected as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StateQuestionnaireItem::class.java)) {
            result.putSerializable("questionnaireSelected", this.questionnaireSelected as Serializable)
        } else {
            throw UnsupportedOperationException(StateQuestionnaireItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}
