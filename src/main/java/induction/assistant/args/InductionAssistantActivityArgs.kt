/*
 * Rebuilds the activity's optional booking action from a Bundle entry keyed "bookingAction"; an
 * absent key and a stored null both give null.
 */
package induction.assistant.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import java.io.Serializable

data class InductionAssistantActivityArgs(val bookingAction: BookingAction? = null) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InductionAssistantActivityArgs {
            // The loader is set before reading so that a stored Parcelable or Serializable value
            // is rebuilt with this class's loader.
            bundle.setClassLoader(InductionAssistantActivityArgs::class.java.classLoader)
            val __bookingAction : BookingAction?
            if (bundle.containsKey("bookingAction")) {
                // This tests the declared type, not the stored value; a value of another type
                // fails at the cast.
                if (Parcelable::class.java.isAssignableFrom(BookingAction::class.java) ||
                    Serializable::class.java.isAssignableFrom(BookingAction::class.java)) {
                    __bookingAction = bundle.get("bookingAction") as BookingAction?
                } else {
                    throw UnsupportedOperationException(BookingAction::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __bookingAction = null
            }
            return InductionAssistantActivityArgs(__bookingAction)
        }
    }
}
