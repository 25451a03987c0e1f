package app.feature.training.session.workout

import androidx.recyclerview.widget.RecyclerView
import app.workout.details.WorkoutAdapter
import com.proyecto.taurusloja.R
import com.zalnerix.training.trainingsession.fragment.WorkoutFragment

/** Scrolls the list to the member's current task: the first exercise neither completed nor cancelled, else the last row. */
class ScrollToLastTask(private val fragment: WorkoutFragment) : Runnable {
    override fun run() {
        val list = fragment.view?.findViewById<RecyclerView>(R.id.recycler_workout) ?: return
        val adapter = list.adapter as? WorkoutAdapter ?: return
        val pending = adapter.exerciseList.indexOfFirst { !it.isCompleted && it.dateCancelation == null }
        list.smoothScrollToPosition(if (pending >= 0) pending + 1 else adapter.itemCount - 1)
    }
}
