/*
 * Feeds a RecyclerView with a header row showing the exercise name, followed by one row for each
 * entry of the historical sessions list. Position 0 is the header (view type 1), and each later
 * position maps to the list entry one below it. Each session row shows a month name. It also fills
 * a container with one tappable item per group of sessions that share a detail id. Each item is
 * labelled with a UTC time converted to the configured zone and date pattern.
 */
package app.history.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.util.SpanishClass

import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SessionHistoryAdapter(
    private val context: Context,
    private val sessionHistoryList: HistoricalSessionsList,
    private val regionalConfig: RegionalConfigurationDataSettings,
    private val exercise: Exercise,
    private val listener: OnSessionSelectedListener,
    private val timeZoneData: TimeZoneData,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region: getItemCount ----------------------------------------------------------------------
    override fun getItemCount(): Int {
        // The extra item is the header, so an empty list still yields one row.
        return sessionHistoryList.count() + 1
    }
    // endregion ---------------------------------------------------------------------------------

    // region: onBindViewHolder ------------------------------------------------------------------
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val tvExerciseName: TextView =
                    holder.itemView.findViewById(R.id.tv_exercise_name)
                tvExerciseName.text = exercise.exercise
            }
            is SessionViewHolder -> {
                // Skips the header, so position 1 reads entry 0.
                val index = position - 1
                val historical = sessionHistoryList[index]
                val months = SpanishClass.getMonths(holder.context)

                val tvSeriesName: TextView = holder.itemView.findViewById(R.id.tv_series_name)
                // Month is treated as 1-based: month 3 picks the name at index 2.
                tvSeriesName.text = months[historical.month - 1]

                val lyContents = holder.itemView.findViewById<LinearLayout>(R.id.ly_contents)
                // Recycled holders keep the items added by an earlier bind, so without this clear
                // the items would pile up.
                lyContents.removeAllViews()

                val groups: ArrayList<Pair<Long, ArrayList<HistoricalSession>>> = arrayListOf()

                // Group the sessions by their detail id
                historical.sessions.sortedByDescending { it.dateCompleted }.forEach { session ->
                    when (groups.any { it.first == session.idDetail }) {
                        // Sessions arrive newest first, so each group's list stays in descending
                        // dateCompleted order and its last element is its oldest session.
                        true -> {
                            val group =
                                groups.find { it.first == session.idDetail }?.second
                            group?.add(session)
                        }
                        false -> {
                            // The first session seen with a given detail id starts a new group
                            // keyed by that id.
                            groups.add(Pair(session.idDetail, arrayListOf(session)))
                        }
                    }
                }

                // Groups are ordered by their oldest session, and that same session supplies the
                // shown date. dateCompleted is a string in the pattern below, so the sort compares
                // text, which follows time order for this fixed-width format.
                groups.sortedByDescending { it.second.last().dateCompleted }.forEach { group ->
                    val historicalSession = group.second.last()

                    // UTC date
                    val utcDate = historicalSession.dateCompleted
                    val simpleDateFormat = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Locale.getDefault()
                    )
                    // The Z in the pattern is quoted literal text, not a zone, so parsing in UTC
                    // is what makes the value a UTC instant.
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    // A string that does not match the pattern makes parse throw ParseException.
                    val date = simpleDateFormat.parse(utcDate)

                    // Date based on the configured time zone
                    val formatterDate = regionalConfig.date
                    val timeZone = timeZoneData.timeZoneByIana
                    val sdf = SimpleDateFormat(formatterDate, Locale.getDefault())
                    // Formats the same instant in the configured zone. For example, 23:30Z becomes
                    // the next day in a zone one hour ahead of UTC.
                    sdf.timeZone = timeZone
                    val formattedDate = sdf.format(date)

                    val sessionGroupItem =
                        SessionGroupItem(formattedDate, exercise, group, listener)

                    val sessionItem = LayoutInflater.from(holder.itemView.context)
                        .inflate(R.layout.itemview_content_session_history, null, false)
                    sessionItem.setOnClickListener(
                        SessionClickListener(sessionGroupItem)
                    )

                    sessionItem.findViewById<TextView>(R.id.tv_date).text = sessionGroupItem.date
                    lyContents.addView(sessionItem)
                }
            }
        }
    }
    // endregion ---------------------------------------------------------------------------------

    // region: onCreateViewHolder ----------------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        with(LayoutInflater.from(parent.context)) {
            // getItemViewType returns 1 only for position 0.
            if (viewType == 1) {
                HeaderViewHolder(
                    inflate(
                        R.layout.session_history_header,
                        parent,
                        false,
                    ),
                    this@SessionHistoryAdapter.context,
                )
            } else {
                SessionViewHolder(
                    inflate(
                        R.layout.itemview_header_session_history,
                        parent,
                        false,
                    ),
                    this@SessionHistoryAdapter.context,
                )
            }
        }
    // endregion ---------------------------------------------------------------------------------

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            else -> 2
        }
    }
}
