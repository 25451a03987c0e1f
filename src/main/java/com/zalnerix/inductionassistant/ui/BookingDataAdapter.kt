package com.zalnerix.inductionassistant.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import booking.callback.BookingResultCallback
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.timetablebooking.BookingData
import com.zalnerix.diary.ui.DiaryAdapter

/** A booking's options, each row handing its option to the callback. */
class BookingDataAdapter(
    private val options: List<BookingData>,
    private val callback: BookingResultCallback
) : RecyclerView.Adapter<DiaryAdapter.EntryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiaryAdapter.EntryHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.itemview_diary_entry, parent, false)
    )

    override fun onBindViewHolder(holder: DiaryAdapter.EntryHolder, position: Int) {
        val option = options[position]
        holder.title.text = option.date
        holder.subtitle.text = option.staff
        holder.itemView.setOnClickListener { callback.onBookingResult(option, option.staffId) }
    }

    override fun getItemCount() = options.size
}
