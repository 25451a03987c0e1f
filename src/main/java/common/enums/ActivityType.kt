/*
 * Pairs each activity type's numeric id with its display string resource.
 */
package common.enums

import com.proyecto.taurusloja.R

enum class ActivityType(val id: Int, val textRes: Int) {
    ACTIVITY(1, R.string.txt_activity_type_activities),
    SPORT(2, R.string.txt_activity_type_sports)
}
