/*
 * Lists the metric kinds shown in the exercise history and pairs each one with a string resource
 * for its label and a drawable resource for its icon.
 */
package app.history.metric

import com.proyecto.taurusloja.R

/**
 * Types of metrics, each with a label and an icon
 */
enum class MetricType(val labelRes: Int, val iconRes: Int) {
    REPETITIONS(R.string.txt_repetitions_label, R.drawable.ic_repetition),
    LOAD(R.string.txt_weight_load_label, R.drawable.ic_load_exercise),
    WEIGHT(R.string.txt_weight_label, R.drawable.ic_weight),
    EXECUTION_TIME(R.string.txt_execution_time_label, R.drawable.ic_time_duration),
    REST_TIME(R.string.txt_rest_between_sets, R.drawable.ic_doss),
    DISTANCE(R.string.txt_distance_label, R.drawable.ic_distance),
    /**
     * Uses the same icon as EXECUTION_TIME, so only the label tells these two apart.
     */
    DURATION(R.string.txt_duration_label, R.drawable.ic_time_duration),
    DATE(R.string.txt_date_label, R.drawable.ic_calendar_exercise),
    HOUR(R.string.txt_hour_label, R.drawable.ic_clock)
}
