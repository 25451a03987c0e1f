package com.zalnerix.diary.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntry

class DiaryAdapter(
    private val entries: List<DiaryEntry>,
    private val onEntryClicked: (DiaryEntry) -> Unit
) : RecyclerView.Adapter<DiaryAdapter.EntryHolder>() {

    class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_entry_title)
        val subtitle: TextView = view.findViewById(R.id.tv_entry_subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EntryHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.itemview_diary_entry, parent, false)
    )

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        holder.title.text = entry.title
        holder.subtitle.text = entry.subtitle
        holder.itemView.setOnClickListener { onEntryClicked(entry) }
    }

    override fun getItemCount() = entries.size
}
