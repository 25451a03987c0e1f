/*
 * Navigation direction carrying one booking action. It pairs the action id
 * action_show_booking_detail with a Bundle that stores the action under "bookingAction", the key
 * the argument classes here read back.
 */
package induction.assistant.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import java.io.Serializable

data class ActionShowBookingDetail(val bookingAction: BookingAction) : NavDirections {
    override fun getActionId(): Int = R.id.action_show_booking_detail

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type implementing both is stored as
        // Parcelable; a type implementing neither throws.
        if (Parcelable::class.java.isAssignableFrom(BookingAction::class.java)) {
            result.putParcelable("bookingAction", this.bookingAction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BookingAction::class.java)) {
            result.putSerializable("bookingAction", this.bookingAction as Serializable)
        } else {
            throw UnsupportedOperationException(BookingAction::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
}
