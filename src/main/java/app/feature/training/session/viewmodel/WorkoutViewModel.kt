/*
 * Holds one workout session, for the idSession in WorkoutFragmentArgs, and relays exercise actions
 * to ApiService, posting each unwrapped result to its LiveData. Complete and cancel both post to
 * exerciseUpdate and delete posts to exerciseRemove, so observers tell the actions apart by
 * stream, not by payload. Calls run on the caller's thread; postValue hands the value to the main
 * thread.
 */
package app.feature.training.session.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.successData
import app.core.domain.repository.ApiService
import app.core.domain.repository.UserRepository
import app.feature.training.session.workout.WorkoutFragmentArgs
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.commons.Satisfaction

/** The session of navArgs.idSession; each answer is posted, null when the call failed. */
class WorkoutViewModel(
    private val navArgs: WorkoutFragmentArgs,
    val userRepository: UserRepository,
    private val api: ApiService
) : ViewModel() {

    /**
     * Kept from the last successful load, so a failed reload leaves the previous session in place.
     */
    var workoutSession: WorkoutSession? = null
        private set

    val exercisesData = MutableLiveData<ArrayList<Exercise>?>()

    /** The server's code for a finish: 200 finished, 400 the routine is complete too. */
    val statusFinishWorkout = MutableLiveData<Int?>()
    val exerciseUpdate = MutableLiveData<Exercise?>()
    val exerciseRemove = MutableLiveData<Exercise?>()

    /**
     * False before the first successful load.
     */
    fun isWorkoutCompleted() = workoutSession?.finished == true

    fun getExercisesList() {
        val session = api.getWorkoutSession(navArgs.idSession).successData()
        session?.let { workoutSession = it }
        // Copies the sessions into a new ArrayList, so each load posts a fresh list.
        exercisesData.postValue(session?.let { ArrayList(it.sessions) })
    }

    fun completeExercise(exercise: Exercise) =
        exerciseUpdate.postValue(api.completeExercise(exercise.idWorkoutHeader, exercise.idExerciseDetail).successData())

    fun cancelExercise(idWorkoutHeader: Int, idExercise: Int, idOption: Int) =
        exerciseUpdate.postValue(api.cancelExercise(idWorkoutHeader, idExercise, idOption).successData())

    fun deleteExercise(exercise: Exercise) =
        exerciseRemove.postValue(api.deleteExercise(exercise.idWorkoutHeader, exercise.idExerciseDetail).successData())

    /**
     * Sends the Satisfaction enum's name as the string.
     */
    fun finishWorkout(satisfaction: Satisfaction, markWorkoutAsCompleted: Boolean) =
        statusFinishWorkout.postValue(api.finishWorkout(navArgs.idSession, satisfaction.name, markWorkoutAsCompleted).successData())
}
