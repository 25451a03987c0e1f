/*
 * Reads the required booking action for the booking detail fragment from a Bundle under
 * "bookingAction". Unlike the activity's arguments, there is no default: a missing key or a null
 * value throws IllegalArgumentException, so a constructed instance always holds a non-null action.
 */
package induction.assistant.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import java.io.Serializable

data class InductionBookingDetailFragmentArgs(
        val bookingAction: BookingAction
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InductionBookingDetailFragmentArgs {
            // The loader is set before get so that Parcelable or Serializable values unpack with
            // this class's loader.
            bundle.setClassLoader(InductionBookingDetailFragmentArgs::class.java.getClassLoader())
            val __bookingAction : BookingAction?
            if (bundle.containsKey("bookingAction")) {
                if (Parcelable::class.java.isAssignableFrom(BookingAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(BookingAction::class.java)) {
                    __bookingAction = bundle.get("bookingAction") as BookingAction?
                } else {
                    throw UnsupportedOperationException(BookingAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This check also lets the non-null constructor accept the value through a smart
                // cast.
                if (__bookingAction == null) {
                    throw IllegalArgumentException("Argument \"bookingAction\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bookingAction\" is missing and does not have an android:defaultValue")
            }
            return InductionBookingDetailFragmentArgs(__bookingAction)
        }
    }
}
