package app.history.metric

import com.zalnerix.common.entities.api.training.workout.Execution

/** The details header, told of the execution type the member picks. */
interface HeaderListener {
    fun onExecutionSelected(execution: Execution)
}
