package app.history.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a session row view, plus the context used to look up month names when it is bound.
 */
class SessionViewHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView)
