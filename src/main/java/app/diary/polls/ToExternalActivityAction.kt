/*
 * Navigation directions that carry a BookingAction to the destination
 * action_to_nav_to_external_activity. getArguments puts it in a Bundle under the key
 * "bookingAction": as a Parcelable if the class implements Parcelable, otherwise as a
 * Serializable. It throws UnsupportedOperationException if the class is neither. Equality and the
 * hash code depend only on bookingAction.
 */
package app.diary.polls

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import java.io.Serializable

class ToExternalActivityAction(val bookingAction: BookingAction) : NavDirections {
    override fun getArguments(): Bundle {
            val result = Bundle()
            // The check is made on the declared BookingAction class, not on the runtime instance,
            // so every instance takes the same branch.
            if (Parcelable::class.java.isAssignableFrom(BookingAction::class.java)) {
                result.putParcelable("bookingAction", this.bookingAction as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(BookingAction::class.java)) {
                    throw UnsupportedOperationException(BookingAction::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("bookingAction", this.bookingAction as Serializable?)
            }

            return result
        }

    override fun getActionId(): Int = com.proyecto.taurusloja.R.id.action_to_nav_to_external_activity

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps subclasses from being equal to this class.
        if (other == null || this.javaClass != other.javaClass) return false
        return bookingAction == (other as ToExternalActivityAction).bookingAction
    }

    override fun hashCode(): Int {
        return bookingAction.hashCode()
    }

    override fun toString(): String {
        return "ActionToNavToExternalActivity(bookingAction=$bookingAction)"
    }
}
