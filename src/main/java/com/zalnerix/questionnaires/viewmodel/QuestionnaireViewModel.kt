/*
 * Loads a questionnaire or the induction form through the use case, publishes it, and keeps
 * saveEnabled in step with the answers map. Both the required-question check and sendAnswers read
 * that map. Loading and saving use postValue and so may run off the main thread, while answer sets
 * values directly and needs the main thread.
 */
package com.zalnerix.questionnaires.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.common.result.successData
import app.core.domain.usecase.QuestionnaireUseCase
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

class QuestionnaireViewModel(private val useCase: QuestionnaireUseCase) : ViewModel() {

    /** The form shown; null when the load failed. */
    val completeForm = MutableLiveData<FormMapper.CompleteForm?>()

    /** True while every required question has an answer. */
    val saveEnabled = MutableLiveData<Boolean>()

    /** Whether the server took the answers. */
    val saved = MutableLiveData<Boolean>()

    /** Question id to the chosen option. */
    val answers = mutableMapOf<Int, String>()

    fun load(id: Int) = show(useCase.getQuestionnaireForm(id))

    fun loadInductionForm() = show(useCase.getInductionForm())

    fun answer(questionId: Int, option: String) {
        answers[questionId] = option
        // Skipped while no form is set, as after a failed load or before a posted form lands, so
        // saveEnabled then keeps its last value.
        completeForm.value?.let { saveEnabled.value = requiredAnswered(it) }
    }

    fun save(id: Int) = saved.postValue(useCase.sendAnswers(id, answers) is Result.Success)

    private fun show(result: Result<FormMapper.CompleteForm>) {
        val form = result.successData()
        completeForm.postValue(form)
        saveEnabled.postValue(form != null && requiredAnswered(form))
    }

    /**
     * A form with no questions, or with none required, counts as complete.
     */
    private fun requiredAnswered(form: FormMapper.CompleteForm) =
        form.pages.flatMap { it.questions }.all { !it.required || it.id in answers }
}
