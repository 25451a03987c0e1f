package com.zalnerix.common.entities.api.polls

/** A poll offered to the member; a face poll has one question answered by tapping a face. */
data class PollDataItem(val idPoll: Int, val title: String, val face: Boolean, val questions: List<PollQuestion>)

data class PollQuestion(val idQuestion: Int, val text: String, val options: List<String>)

data class QuestionAndAnswer(val idQuestion: Int, val answer: String)

data class ParamsAnswerPoll(val idPoll: Int, val answers: List<QuestionAndAnswer>)

/** A poll with the listeners that the diary hands to its dialog or block. */
class ResultPollData(
    val pollDataItem: PollDataItem?,
    val onClickClose: OnClickClose?,
    val onClickSendCustomPoll: OnSendCustomPollListener?,
    val onClickDisablePolls: OnDisablePollsListener?,
    val onClickSkipPoll: OnSkipPollListener?
)

interface OnClickClose {
    fun onClick(pollId: Int)
}

interface OnSendCustomPollListener {
    fun onSendCustomPoll(paramsAnswer: ParamsAnswerPoll)
}

interface OnDisablePollsListener {
    fun onClickDisablePolls()
}

interface OnSkipPollListener {
    fun onClickSkipPoll(pollId: Int)
}

interface OnFaceBlockListener {
    fun onClickFaceBlock(params: ParamsAnswerPoll)
}
