/*
 * The actions raised by the series screen's rows and dialogs. WorkoutDetailsFragment answers them
 * with server calls or notices.
 */
package app.listeners

import app.history.metric.MetricType
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import com.zalnerix.common.entities.api.training.workout.Execution

interface WorkoutActions {
    fun onHistoricalSessions()

    fun onNotEditablePressed()

    /**
     * The metrics prefill the new series. AddSerieClickListener passes the last series' values, or
     * an empty map.
     */
    fun onAddSerie(metrics: Map<MetricType, String>)

    fun onDeleteSerie(serie: MemberWorkoutDetail)

    fun onEditSerie(serie: MemberWorkoutDetail, type: MetricType, value: String)

    fun onChangeExecution(execution: Execution)

    fun onObservationChanged(observation: String)
}
