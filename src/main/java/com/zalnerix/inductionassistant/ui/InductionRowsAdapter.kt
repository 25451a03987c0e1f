/*
 * A generic list adapter for the assistant. It renders any item as a title and subtitle, using the
 * texts function, and hands the tapped item to onClick. It shares its row layout and holder with
 * DiaryAdapter, so the assistant's rows look like diary rows.
 */
package com.zalnerix.inductionassistant.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.taurusloja.R
import com.zalnerix.diary.ui.DiaryAdapter
import kotlinx.android.synthetic.main.itemview_diary_entry.view.*

/** The assistant's rows (steps, a booking's options): a title and a subtitle; a tap hands the row's item on. */
class InductionRowsAdapter<T>(
    private val items: List<T>,
    private val texts: (T) -> Pair<String, String>,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<DiaryAdapter.EntryHolder>() {

    // Inflates the diary's row layout, which is why the diary's holder fits.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DiaryAdapter.EntryHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.itemview_diary_entry, parent, false)
    )

    override fun onBindViewHolder(holder: DiaryAdapter.EntryHolder, position: Int) {
        val item = items[position]
        // texts is called once per field on each bind, so it should stay cheap and return the same
        // pair for the same item.
        holder.itemView.tv_entry_title.text = texts(item).first
        holder.itemView.tv_entry_subtitle.text = texts(item).second
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}
