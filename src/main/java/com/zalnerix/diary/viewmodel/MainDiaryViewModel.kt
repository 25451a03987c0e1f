package com.zalnerix.diary.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.common.result.successData
import app.core.domain.repository.ApiService
import app.diary.polls.PollActionType
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.common.entities.api.polls.ParamsAnswerPoll
import com.zalnerix.common.entities.api.polls.PollDataItem

/** Answers arrive through postValue, so a screen sees them on the main looper's next turn. */
class MainDiaryViewModel(private val api: ApiService) : ViewModel() {

    /** The diary's entries, face polls first; null when the load failed. */
    val entries = MutableLiveData<List<DiaryEntry>?>()
    /** The custom poll to offer, if any. */
    val customPoll = MutableLiveData<PollDataItem?>()
    /** Which poll call answered, and whether the server accepted it; null once shown. */
    val pollCallResult = MutableLiveData<Pair<PollActionType, Boolean>?>()

    /** The last answer sent, kept until the server accepts it. */
    var pendingPollAnswer: ParamsAnswerPoll? = null
    var skippedPollId = -1

    fun loadDiary() {
        val polls = api.getPolls().successData().orEmpty()
        val faceEntries = polls.filter { it.face }.map {
            DiaryEntry(DiaryEntryType.FACE_POLL, it.idPoll, it.title, it.questions.first().text, it)
        }
        entries.postValue(api.getDiary().successData()?.let { faceEntries + it })
        customPoll.postValue(polls.firstOrNull { !it.face })
    }

    fun sendPollAnswer(params: ParamsAnswerPoll) {
        val result = api.answerPoll(params)
        pendingPollAnswer = if (result is Result.Success) null else params
        pollCallResult.postValue(PollActionType.SUBMIT to (result is Result.Success))
    }

    fun closePoll(pollId: Int) {
        pollCallResult.postValue(PollActionType.CLOSE to (api.closePoll(pollId) is Result.Success))
    }

    fun skipPoll(pollId: Int) {
        skippedPollId = pollId
        pollCallResult.postValue(PollActionType.SKIP to (api.skipPoll(pollId) is Result.Success))
    }

    fun enablePolls(enabled: Boolean) {
        pollCallResult.postValue(PollActionType.DISABLE to (api.enablePolls(enabled) is Result.Success))
    }
}
