package app.core.domain.repository

import app.common.result.Result
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** The app's contract with its server: one member per call that a view model makes. */
interface ApiService {
    fun getDiary(): Result<List<DiaryEntry>>
    fun getQuestionnaireForm(id: Int): Result<FormMapper.CompleteForm>
    /** Answers are question id to the chosen option; the questionnaire is then done. */
    fun sendQuestionnaireAnswers(id: Int, answers: Map<Int, String>): Result<Unit>
    fun getInductionForm(): Result<FormMapper.CompleteForm>
}
