/*
 * Lets the execution-type picker update the header's label in place.
 */
package app.history.metric

import com.zalnerix.common.entities.api.training.workout.Execution

interface HeaderListener {
    fun onExecutionSelected(execution: Execution)
}
