/*
 * Wraps the assistant's server calls and posts their outcomes to LiveData for the list and detail
 * screens. Lists carry the call's success data. Action calls post whether the result was
 * Result.Success. All booking actions share bookingResult, so one observer handles each of their
 * outcomes.
 */
package com.zalnerix.inductionassistant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.result.Result
import app.common.result.successData
import app.core.domain.repository.ApiService
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingAction
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData

/** Serves the assistant's list and a booking's detail; null lists and false results mean the call failed. */
class InductionAssistantViewModel(private val api: ApiService) : ViewModel() {

    /**
     * Null whenever getInductionSteps does not succeed.
     */
    val steps = MutableLiveData<List<DiaryEntry>?>()
    /**
     * Holds no value until cancelAssistant posts, so observers stay quiet until then.
     */
    val cancelAssistantResult = MutableLiveData<Boolean>()
    val options = MutableLiveData<List<BookingData>?>()
    /**
     * Written by cancelAppointmentWithStaff, cancelTask and processBookingAction alike; an
     * observer cannot tell which call answered.
     */
    val bookingResult = MutableLiveData<Boolean>()

    /**
     * postValue lets these calls run off the main thread. If two posts land before delivery, only
     * the later value is seen.
     */
    fun loadSteps() = steps.postValue(api.getInductionSteps().successData())

    fun cancelAssistant() = cancelAssistantResult.postValue(api.cancelAssistant() is Result.Success)

    fun loadOptions(idTask: Int) = options.postValue(api.getBookingOptions(idTask).successData())

    fun cancelAppointmentWithStaff(idTask: Int, idStaffAssignTask: Int) =
        bookingResult.postValue(api.cancelAppointmentWithStaff(idTask, idStaffAssignTask) is Result.Success)

    /**
     * Cancels the task for the chosen option.
     */
    fun cancelTask(data: BookingData, idTask: Int) = bookingResult.postValue(api.cancelTask(data, idTask) is Result.Success)

    /** SCHEDULE_MEETING is the one action besides CANCEL_APPOINTMENT: it books the chosen slot. */
    fun processBookingAction(data: BookingData, bookingAction: BookingAction) =
        bookingResult.postValue(api.scheduleMeeting(bookingAction.idTask ?: 0, data) is Result.Success)
}
