package com.zalnerix.diary.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.api.diary.DiaryEntry

/** Answers arrive through postValue, so a screen sees them on the main looper's next turn. */
class MainDiaryViewModel(private val api: ApiService) : ViewModel() {

    /** The diary's entries; null when the load failed. */
    val entries = MutableLiveData<List<DiaryEntry>?>()

    fun loadDiary() {
        entries.postValue((api.getDiary() as? Result.Success)?.data)
    }
}
