package com.zalnerix.common.entities.api.questionnaire

import java.io.Serializable

/** The questionnaire chosen in the diary. */
data class StateQuestionnaireItem(val id: Int) : Serializable
