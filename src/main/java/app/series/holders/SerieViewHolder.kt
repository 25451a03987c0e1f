/*
 * Binds one series row: a numbered title and a stack of metric rows inflated into ly_serie_values.
 * Date and hour rows come first when the series has been performed, followed by one row per
 * metric. Tapping a metric opens a numeric edit dialog through SerieDialogFragment when editable;
 * otherwise it shows the not-editable notice.
 */
package app.series.holders

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.history.metric.MetricType
import app.listeners.WorkoutActions
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.series.MemberWorkoutDetail
import kotlinx.android.synthetic.main.itemview_edit_serie.view.*
import kotlinx.android.synthetic.main.itemview_serie_metric.view.*

class SerieViewHolder(view: View, private val fragmentManager: FragmentManager) : RecyclerView.ViewHolder(view) {

    fun bindTitle(idTypeWorkout: Int, position: Int) {
        // The number shown is position exactly as passed, with no offset added.
        itemView.tv_serie_title.text = itemView.context.getString(R.string.txt_serie_number, position)
    }

    fun bindSerie(
        idTypeWorkout: Int,
        serie: MemberWorkoutDetail,
        editable: Boolean,
        regionalConfig: RegionalConfigurationDataSettings,
        timeZoneData: TimeZoneData,
        actions: WorkoutActions
    ) {
        // Cleared first, because a recycled holder still contains the previous series' metric
        // rows.
        itemView.ly_serie_values.removeAllViews()
        // The date and hour rows get no click listener, so they can never be edited.
        serie.datePerformed?.let {
            addMetric(MetricType.DATE, timeZoneData.format(it, regionalConfig.date))
            // The hour always uses a 24-hour HH:mm pattern in the club's zone, whatever the
            // regional date pattern is.
            addMetric(MetricType.HOUR, timeZoneData.format(it, "HH:mm"))
        }
        serie.metrics.forEach { (type, value) ->
            addMetric(type, value).setOnClickListener {
                if (editable) SerieDialogFragment.show(fragmentManager, "EDIT_SERIE_DIALOG") {
                    // Inside the builder lambda, context is the AlertDialog.Builder's context.
                    val input = EditText(context)
                    // Only decimal numbers can be typed, and the text reaches onEditSerie as a
                    // string.
                    input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    input.setText(value)
                    setTitle(type.labelRes).setView(input)
                    // The field starts with the value bound at this time. OK sends the series, the
                    // metric type and the new text.
                    setPositiveButton(R.string.txt_ok) { _, _ -> actions.onEditSerie(serie, type, input.text.toString()) }
                } else actions.onNotEditablePressed()
            }
        }
    }

    private fun addMetric(type: MetricType, value: String): View {
        // Inflated without attaching, so the parent's layout params apply, then added to the
        // parent explicitly.
        val row = LayoutInflater.from(itemView.context).inflate(R.layout.itemview_serie_metric, itemView.ly_serie_values, false)
        row.iv_metric_icon.setImageResource(type.iconRes)
        row.tv_metric_label.setText(type.labelRes)
        row.tv_metric_value.text = value
        itemView.ly_serie_values.addView(row)
        // Returned so that bindSerie can attach the edit click to the row.
        return row
    }
}
