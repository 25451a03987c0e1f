package app.exercise.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.common.result.successData
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.common.entities.uimodel.training.ElementsSelectedToAddOrReplace

class AddOrReplaceViewModel(private val api: ApiService) : ViewModel() {

    /** The elements matching the filter; null when the load failed. */
    val elements = MutableLiveData<List<Any>?>()

    /** True once the workout holds the selection. */
    val saved = MutableLiveData<Boolean>()

    fun loadElements(filterType: Int, subFilterId: Int, text: String?) {
        elements.postValue(api.getElementsToAdd(filterType, subFilterId, text).successData())
    }

    /** Adds the selection to the session, or puts it in place of exerciseToUpdate when that is set. */
    fun confirm(basicData: AddOrReplaceBasicData, selected: ElementsSelectedToAddOrReplace) {
        val result = basicData.exerciseToUpdate?.let {
            api.replaceExercise(basicData.idWorkoutHeader, it.idExerciseDetail, selected.catalogueIds)
        } ?: api.addToWorkout(basicData.idSession, selected.catalogueIds)
        saved.postValue(result is Result.Success)
    }
}
