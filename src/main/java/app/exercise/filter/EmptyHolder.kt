/*
 * A RecyclerView holder that wraps its view and binds nothing.
 */
package app.exercise.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
