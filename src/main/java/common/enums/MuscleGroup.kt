/*
 * Pairs each muscle group's id, one to six in declaration order, with its display string resource.
 */
package common.enums

import com.proyecto.taurusloja.R

enum class MuscleGroup(val id: Int, val textRes: Int) {
    CHEST(1, R.string.txt_muscle_chest),
    BACK(2, R.string.txt_muscle_back),
    SHOULDERS(3, R.string.txt_muscle_shoulders),
    ARMS(4, R.string.txt_muscle_arms),
    LEGS(5, R.string.txt_muscle_legs),
    CORE(6, R.string.txt_muscle_core)
}
