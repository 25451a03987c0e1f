/*
 * Holds the header row view, which the session history adapter fills with the exercise name.
 */
package app.history.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder (itemView: View, context: Context) : RecyclerView.ViewHolder(itemView)
