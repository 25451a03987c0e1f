/*
 * The add-series row. It holds the series data, which may be null, whose last entry
 * AddSerieClickListener copies.
 */
package app.series.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalnerix.common.entities.api.training.series.EditSerieData

class AddSerieViewHolder(val editSerieData: EditSerieData?, view: View) : RecyclerView.ViewHolder(view)
