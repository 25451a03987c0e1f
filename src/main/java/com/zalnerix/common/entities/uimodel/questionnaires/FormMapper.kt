package com.zalnerix.common.entities.uimodel.questionnaires

object FormMapper {
    data class CompleteForm(val pages: List<Page>)

    data class Page(val namePage: String?, val descriptionPage: String?, val questions: List<Question>)

    /** A single-choice question; the answer is one of `options`. */
    data class Question(val id: Int, val text: String, val required: Boolean, val options: List<String>)
}
