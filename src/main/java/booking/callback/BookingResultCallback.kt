/*
 * Contract for receiving a finished booking's data plus an optional staff identifier.
 */
package booking.callback

import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData

interface BookingResultCallback {
    fun onBookingResult(data: BookingData, staffId: Int?)
}
