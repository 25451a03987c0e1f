/*
 * Turns one exercise and its series into a list with a header, one row per series, an optional
 * add-series row, and a footer. getItemCount and getItemViewType derive each row's role from the
 * number of entries in editSerieData.memberWorkoutDetails and from whether the exercise is a drop
 * set or collection. onCreateViewHolder inflates the matching holder, and onBindViewHolder wires
 * it to the shared WorkoutActions. The editable and readOnly flags, together with idTypeWorkout
 * values 5 to 7, decide which controls are shown and which listeners are attached.
 */
package app.workout.details

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.series.EditSerieData
import com.zalnerix.common.entities.api.training.workout.Execution
import app.history.metric.HeaderListener
import app.series.holders.AddSerieClickListener
import app.series.holders.AddSerieDisabledListener
import app.series.holders.AddSerieViewHolder
import app.series.holders.ChangeTypeClickListener
import app.series.holders.DeleteSerieClickListener
import app.series.holders.FooterViewHolder
import app.series.holders.HeaderViewHolder
import app.series.holders.ObserverClickListener
import app.series.holders.ObserverTextWatcher
import app.series.holders.SerieViewHolder
import app.series.holders.TabSelectedListener
import app.common.utils.ExerciseTypes
import app.listeners.WorkoutActions
import app.listeners.WorkoutFooterListener
import unnamed.ExerciseClickListener

/**
 * editable and readOnly are separate flags. editable chooses between active and greyed-out
 * controls, while readOnly only gates the historical-sessions button and is passed on to the
 * header.
 */
class WorkoutDetailsAdapter(
    private val editable: Boolean,
    private val title: String,
    private val exercise: Exercise,
    private val executions: Array<Execution>,
    private val historicalSessions: Array<HistoricalSession?>,
    private val editSerieData: EditSerieData?,
    private val actions: WorkoutActions,
    private val regionalConfig: RegionalConfigurationDataSettings,
    private val timeZoneData: TimeZoneData,
    private val childFragmentManager: FragmentManager,
    private val readOnly: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so each
     * value must stay distinct.
     */
    companion object {
        private const val ITEM_TYPE_HEADER = 1
        private const val ITEM_TYPE_FOOTER = 2
        private const val ITEM_TYPE_ADD_SERIE = 3
        private const val ITEM_TYPE_SERIE = 4
    }

    /**
     * Set in onCreateViewHolder to the most recently created header and footer holders.
     */
    private var headerHolder: HeaderListener? = null
    private var footerHolder: WorkoutFooterListener? = null

    /**
     * Counts one header, one add-series row unless the exercise is a drop set or collection, and
     * one row per series plus a footer. For example, 3 series of a normal exercise give 1 + 1 + 3
     * + 1 = 6 rows.
     */
    override fun getItemCount(): Int {
      var size = 0
        size++ //header
        if(!ExerciseTypes.isDropSetOrCollection(exercise)){
          size++ //btn add serie
        }
        // When editSerieData or its list is null, nothing is added here, so no footer row is
        // counted either.
        size+= editSerieData?.memberWorkoutDetails?.size?.plus(1) ?: 0  //footer
        return size
    }

    /**
     * With 6 rows and a normal exercise, position 0 is the header, 1 to 3 are series, 4 is
     * add-series and 5 is the footer. The last-row branch is checked first, so with only 2 rows
     * the second one becomes the footer.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return ITEM_TYPE_HEADER
            itemCount - 1 -> return ITEM_TYPE_FOOTER
            // For drop sets and collections this case falls through, so the second-to-last row is
            // treated as a series.
            itemCount - 2 -> if(!ExerciseTypes.isDropSetOrCollection(exercise)) return ITEM_TYPE_ADD_SERIE
        }
        return ITEM_TYPE_SERIE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is HeaderViewHolder->{
                // The header is bound only when series data exists, and it reads the first series'
                // date, so the list must hold at least one entry.
                editSerieData?.let { serie->
                    holder.bind(
                        title = title,
                        exercise = exercise,
                        actions = actions,
                        readOnly = readOnly,
                        datePerformed = serie.memberWorkoutDetails[0].datePerformed,
                        timeZoneDataRemote = this@WorkoutDetailsAdapter.timeZoneData,
                        regionalConfig = regionalConfig,
                        editable = editable,
                        historicalSessions = historicalSessions,
                        executions = executions
                    )
                    val button = holder.itemView.findViewById<View>(R.id.btn_historical_sessions)
                        // The button shows only for editable-view workout types 5 to 7. INVISIBLE
                        // rather than GONE keeps its space in the header layout.
                        if(!readOnly && exercise.idTypeWorkout in 5..7) {
                            button.run {
                                visibility = View.VISIBLE
                                setOnClickListener(
                                    ExerciseClickListener(
                                        0,
                                        actions
                                    )
                                )
                            }
                        }else{
                            button.visibility = View.INVISIBLE
                        }
                    //editar type excecution
                    if(executions.isNotEmpty()){
                        holder.itemView.run {
                            val imv = findViewById<ImageView>(R.id.iv_edit_exection_type)
                            if(editable){
                                val bgColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.corporate_color))
                                imv.imageTintList = bgColor
                                imv.setOnClickListener(ChangeTypeClickListener(holder, executions, actions, childFragmentManager))
                            } else {
                                val bgColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_edit_parameters_active))
                                imv.imageTintList = bgColor
                                imv.setOnClickListener(
                                    ExerciseClickListener(
                                        1,
                                        actions
                                    )
                                )
                            }
                            imv.visibility = View.VISIBLE
                        }
                    }
                }
            }
            is FooterViewHolder->{
                holder.bindExercise(exercise)
                //la descripcion solo se muestra para los tipos de ejercicio 5 a 7
                if(exercise.idTypeWorkout in 5..7) {
                    holder.itemView.findViewById<TextView>(R.id.tv_description).run {
                        text = if(exercise.observations.isNullOrEmpty()) context.getString(R.string.txt_not_observations_exercise) else exercise.observations ?: ""
                    }
                }else{
                    holder.itemView.findViewById<View>(R.id.tv_description_title).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.tv_description).visibility = View.GONE
                }

                val tabLayout = holder.itemView.findViewById<TabLayout>(R.id.tab_layout_tabs_fragment)
                // Clearing before adding stops listeners from piling up each time the footer is
                // rebound.
                tabLayout.clearOnTabSelectedListeners()
                tabLayout.addOnTabSelectedListener(TabSelectedListener(holder))

                val  lyObserver = holder.itemView.findViewById<View>(R.id.ly_edit_observers)
                val lyEtObserver =holder.itemView.findViewById<View>(R.id.et_edit_serie_observer_layout)
                val etObserver = holder.itemView.findViewById<EditText>(R.id.et_edit_serie_observer)
                // The watcher is cached in the EditText's tag, so every bind removes the same
                // instance it added earlier. Removing it first keeps a single copy attached.
                val observerWatcher = etObserver.tag as? ObserverTextWatcher ?: ObserverTextWatcher(holder, actions).also { etObserver.tag = it }
                // When editable, the overlay is hidden and typing goes through the watcher.
                // Otherwise the overlay is shown and intercepts taps with ObserverClickListener,
                // and the watcher is detached.
                if(editable){
                    lyObserver.visibility = View.GONE
                    lyObserver.setOnClickListener(null)
                    etObserver.removeTextChangedListener(observerWatcher)
                    etObserver.addTextChangedListener(observerWatcher)
                }else{
                    lyObserver.visibility = View.VISIBLE
                    lyObserver.setOnClickListener(ObserverClickListener(actions))
                    etObserver.removeTextChangedListener(observerWatcher)
                }
                lyEtObserver.isEnabled = editable
            }
            is AddSerieViewHolder->{
                val btnAddNewElement = holder.itemView.findViewById<View>(R.id.btn_add_new_element)
                holder.itemView.findViewById<TextView>(R.id.tv_add_new_element).text = holder.itemView.context.getString(R.string.btn_txt_add_series)
                // Both states get a tint and a listener, and the non-editable state routes taps to
                // AddSerieDisabledListener instead of leaving the button inert.
                if(editable){
                    val color = ContextCompat.getColor(holder.itemView.context, R.color.corporate_color)
                    btnAddNewElement.backgroundTintList = ColorStateList.valueOf(color)
                    btnAddNewElement.setOnClickListener(AddSerieClickListener(holder, actions))
                }else {
                    val color = ContextCompat.getColor(holder.itemView.context, R.color.gray_edit_parameters_active)
                    btnAddNewElement.backgroundTintList = ColorStateList.valueOf(color)
                    btnAddNewElement.setOnClickListener(AddSerieDisabledListener(actions))
                }
            }
            is SerieViewHolder->{
               editSerieData?.let { data ->
                   val idTypeWorkout = exercise.idTypeWorkout
                   // The header takes position 0, so series row n maps to list index n - 1; for
                   // example, position 1 reads the first series.
                   val serieData = data.memberWorkoutDetails[position - 1]
                   val numberSeries = data.memberWorkoutDetails.size
                   holder.bindTitle(idTypeWorkout, position)
                   val btnDeleSerie = holder.itemView.findViewById<View>(R.id.btn_delete_serie)
                   // Deleting is offered only for types 5 to 7 and only while at least 2 series
                   // remain, so the last series cannot be removed this way.
                   if(idTypeWorkout in 5..7) {
                       if(numberSeries < 2){
                           btnDeleSerie.visibility = View.GONE
                       }else {
                           btnDeleSerie.visibility = View.VISIBLE
                           val color = ContextCompat.getColor(holder.itemView.context, if (editable) R.color.corporate_color else R.color.gray_edit_parameters_active)
                           btnDeleSerie.findViewById<ImageView>(R.id.iv_delete_series).imageTintList = ColorStateList.valueOf(color)
                           btnDeleSerie.findViewById<TextView>(R.id.tv_delete_series).setTextColor(color)
                           // The listener is attached in both modes and receives the editable
                           // flag, so the disabled colour alone does not block the click.
                           btnDeleSerie.setOnClickListener(DeleteSerieClickListener(editable, actions, serieData))
                       }
                   }else{
                       btnDeleSerie.visibility = View.GONE
                   }
                   holder.bindSerie(
                       idTypeWorkout,
                       serieData,
                       editable,
                       regionalConfig,
                       timeZoneData,
                       actions)
               }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            ITEM_TYPE_HEADER->{
                val viewHeader = layoutInflater.inflate(R.layout.content_workout_details_header, parent, false)
                  // Each created header is also kept in headerHolder.
                  HeaderViewHolder (viewHeader).also { holder->
                    headerHolder = holder
                }
            }
            ITEM_TYPE_FOOTER->{
                val viewFooter = layoutInflater.inflate(R.layout.content_workout_details_footer, parent, false)
                // The footer receives the series observation when editSerieData exists, or null
                // otherwise.
                FooterViewHolder(editSerieData?.observation, viewFooter).also { holder->
                    footerHolder = holder
                }
            }
            ITEM_TYPE_ADD_SERIE->{
                AddSerieViewHolder(
                    editSerieData,
                    layoutInflater.inflate(R.layout.content_add_new_exercise_or_serie, parent, false))
                 }

            else -> SerieViewHolder(layoutInflater.inflate(R.layout.itemview_edit_serie, parent, false), childFragmentManager)
        }
    }


}
