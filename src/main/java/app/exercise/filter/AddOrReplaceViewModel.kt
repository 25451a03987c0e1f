package app.exercise.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import com.zalnerix.common.entities.uimodel.training.ElementsSelectedToAddOrReplace

class AddOrReplaceViewModel(private val api: ApiService) : ViewModel() {

    /** The elements matching the filter; null when the load failed. */
    val elements = MutableLiveData<List<Any>?>()

    /** True once the workout holds the selection. */
    val saved = MutableLiveData<Boolean>()

    fun loadElements(filterType: Int, subFilterId: Int, text: String?) {
        elements.postValue((api.getElementsToAdd(filterType, subFilterId, text) as? Result.Success)?.data)
    }

    /** actionType 0 adds the selection to the workout, 1 puts it in place of exerciseToUpdate. */
    fun confirm(actionType: Int, basicData: AddOrReplaceBasicData, selected: ElementsSelectedToAddOrReplace) {
        val exercise = basicData.exerciseToUpdate
        val result = if (actionType == 1 && exercise != null) {
            api.replaceExercise(basicData.idWorkoutHeader, exercise.idExerciseDetail, selected.catalogueIds)
        } else {
            api.addToWorkout(basicData.idWorkoutHeader, selected.catalogueIds)
        }
        saved.postValue(result is Result.Success)
    }
}
