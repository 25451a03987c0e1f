/*
 * Drives the filter header row of an exercise list, made of a search box, four category selector
 * buttons and a sub-filter card. The chosen category, sub-filter and search text live in the
 * shared FilterExerciseControl, so a later bind can restore them. Changes reach
 * FilterDelegate.onFilterChanged as the type, the sub-filter id and the text. Search edits are
 * debounced by a Timer: each keystroke cancels the pending task, and only the last one fires after
 * 1500 ms. The selector click listeners are attached only in bind, and only when actionType is 0,
 * so bind must run before the buttons respond.
 */
package app.exercise.filter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.delegate.FilterDelegate
import com.google.android.material.card.MaterialCardView
import com.proyecto.taurusloja.R
import com.zalnerix.common.component.SelectorButtonCustom
import com.zalnerix.common.entities.uimodel.training.FilterExerciseControl
import com.zalnerix.common.ui.ToolbarComponent
import common.dialog.SingleSelectorDialog
import common.enums.ActivityType
import common.enums.MuscleGroup
import java.util.Timer
import java.util.TimerTask

// actionType: 0 = add, 1 = replace.
// Filter types: 5 = strength, 6 = cardio, 7 = movility, anything else (0) = activity.
class ExerciseFilterHolder(
    view: View,
    private val delegate: FilterDelegate,
    private val childFragmentManager: FragmentManager,
    private val filterControl: FilterExerciseControl,
    private val actionType: Int
) : RecyclerView.ViewHolder(view), FilterActions {

    /**
     * The sub-filter card. bind sets its label and icon, while enableFilterCard and
     * disableFilterCard look the same view up again by id to change its state.
     */
    private val cardView: View = itemView.findViewById(R.id.cardview_item_option)
    /**
     * The pending debounce timer, or null before the first edit. It is kept so that a new
     * keystroke or resetFilter can cancel a search that has not run yet.
     */
    private var searchTimer: Timer? = null

    private inner class SearchTextWatcher : TextWatcher {

        /**
         * Replaces any pending timer with a fresh one. For example, typing "ab" quickly: 'a'
         * schedules a task, 'b' cancels it and schedules again, so only "ab" reaches the delegate,
         * 1500 ms after the last key.
         */
        override fun afterTextChanged(s: Editable?) {
            searchTimer?.cancel()
            val timer = Timer().also { searchTimer = it }
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Each Timer carries exactly one task, so it is cancelled once that task runs,
                    // which ends the timer's background thread.
                    timer.cancel()
                    val inputMethodManager =
                        itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(itemView.windowToken, 0)
                    // TimerTask runs on the Timer's own thread, so the state update and the
                    // delegate callback are posted to the main looper.
                    Handler(Looper.getMainLooper()).post {
                        // The trimmed text is stored so that the next bind can put it back into
                        // the search box.
                        filterControl.filterText = s.toString().trim()
                        delegate.onFilterChanged(
                            filterControl.filterType,
                            filterControl.subFilterId,
                            s?.toString()
                        )
                    }
                }
            }, 1500)
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Cancels the pending search as soon as the text starts changing; afterTextChanged
            // then schedules a new one.
            searchTimer?.cancel()
        }
    }

    /**
     * A single watcher instance, so the same reference can be removed and re-added around
     * programmatic setText calls.
     */
    private val searchWatcher = SearchTextWatcher()

    private val btnStrength: SelectorButtonCustom = itemView.findViewById(R.id.btn_filter_strength)
    private val btnCardio: SelectorButtonCustom = itemView.findViewById(R.id.btn_filter_cardio)
    private val btnMovility: SelectorButtonCustom = itemView.findViewById(R.id.btn_filter_movility)
    private val btnActivity: SelectorButtonCustom = itemView.findViewById(R.id.btn_filter_activity)
    private val searchText: TextView = itemView.findViewById(R.id.et_search_exercise)

    /**
     * Clears the sub-filter and the search when the category changes: subFilterId goes back to -1,
     * and the stored label and text become null. The watcher is detached while the box is emptied,
     * so setText(null) does not schedule a debounced search.
     */
    private fun resetFilter(){
        searchTimer?.cancel()
        filterControl.subFilterId = -1
        filterControl.txtSubFilter = null
        filterControl.filterText = null
        searchText.removeTextChangedListener(searchWatcher)
        searchText.setText(null)
        searchText.clearFocus()
        searchText.addTextChangedListener(searchWatcher)
    }

    /**
     * Restores the row from filterControl: toolbar title by actionType, saved search text,
     * selected category and sub-filter label. It then attaches the selector listeners in add mode.
     * When isThereExercises is false, the empty-list message is shown.
     */
    fun bind(isThereExercises: Boolean) = with(itemView) {
        findViewById<ToolbarComponent>(R.id.toolbar_component).apply {
            val title = if (actionType == 0) {
                itemView.context.getString(R.string.txt_btn_add)
            } else {
                itemView.context.getString(R.string.btn_txt_replace_label)
            }
            setTitle(title)
            // The back arrow goes through DelegateClickListener to delegate.onBackClick.
            findViewById<View>(R.id.iv_back).setOnClickListener(DelegateClickListener(delegate))
        }

        val tvShowing: TextView = findViewById(R.id.tv_showing_exercises)
        cardView.findViewById<TextView>(R.id.tv_name_option).text =
            context.getString(R.string.btn_txt_filter_by)
        cardView.findViewById<ImageView>(R.id.iv_icon_option).setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_filter)
        )

        // The watcher is detached while restoring the saved text, so a rebind does not start a new
        // search. When filterText is null, the box keeps whatever it already shows.
        searchText.removeTextChangedListener(searchWatcher)
        filterControl.filterText?.let { text ->
            searchText.setText(text)
        }
        searchText.addTextChangedListener(searchWatcher)

        // Passing fromFilter = false only restyles the buttons and card; it does not mark the
        // selection or notify the delegate.
        applyFilterType(filterControl.filterType, delegate, false)
        // A label chosen earlier, such as a picked muscle group, takes precedence over the default
        // "all" label.
        if (filterControl.txtSubFilter != null) {
            tvShowing.text = filterControl.txtSubFilter
        } else {
            showSubFilterText(filterControl.filterType, tvShowing)
        }

        // In replace mode with the activity type, the card is disabled after applyFilterType has
        // enabled it. This call must therefore come second.
        if((actionType == 1) && filterControl.filterType == 0){
            disableFilterCard()
        }

        // Selector listeners are attached only in add mode; in replace mode the category cannot be
        // changed from these buttons.
        if (actionType == 0) {
            // Each selector click follows the same order. resetFilter runs first, so the delegate
            // then receives subFilterId -1 and an empty search. applyFilterType with fromFilter =
            // true marks the button and notifies. Finally the default sub-filter label is written.
            btnStrength.setClickListener {
                resetFilter()
                filterControl.filterType = 5
                applyFilterType(filterControl.filterType, delegate, true)
                showSubFilterText(filterControl.filterType, tvShowing)
            }

            btnCardio.setClickListener {
                resetFilter()
                filterControl.filterType = 6
                applyFilterType(filterControl.filterType, delegate, true)
                showSubFilterText(filterControl.filterType, tvShowing)
            }

            btnMovility.setClickListener {
                resetFilter()
                filterControl.filterType = 7
                applyFilterType(filterControl.filterType, delegate, true)
                showSubFilterText(filterControl.filterType, tvShowing)
            }

            btnActivity.setClickListener {
                resetFilter()
                filterControl.filterType = 0
                applyFilterType(filterControl.filterType, delegate, true)
                showSubFilterText(filterControl.filterType, tvShowing)
            }
        }
        setEmptyVisible(!isThereExercises)
    }

    /**
     * Picks the default "all" label and also saves it into txtSubFilter, so the next bind shows
     * it. For example, type 6 gives the all-exercises text, 5 or 7 give all muscle groups, and any
     * other value gives all activities.
     */
    private fun showSubFilterText(filterType: Int, textView: TextView) {
        filterControl.txtSubFilter = when (filterType) {
            5, 7 -> itemView.context.getString(R.string.txt_all_muscle_group)

            6 -> itemView.context.getString(R.string.txt_all_exercises)

            else -> itemView.context.getString(R.string.txt_all_activities)
        }
        textView.text = filterControl.txtSubFilter
    }

    /**
     * Selects the button for filterType and restyles the other three as unselected. It enables the
     * card for every type except cardio (6), which has no sub-filter card.
     */
    private fun applyFilterType(
        filterType: Int,
        delegate: FilterDelegate,
        fromFilter: Boolean
    ) {
        when (filterType) {
            5 -> {
                btnStrength.select()
                styleSelectorButton(btnCardio)
                styleSelectorButton(btnActivity)
                styleSelectorButton(btnMovility)
                enableFilterCard()
            }

            7 -> {
                btnMovility.select()
                styleSelectorButton(btnActivity)
                styleSelectorButton(btnStrength)
                styleSelectorButton(btnCardio)
                enableFilterCard()
            }

            6 -> {
                btnCardio.select()
                styleSelectorButton(btnActivity)
                styleSelectorButton(btnStrength)
                styleSelectorButton(btnMovility)
                disableFilterCard()
            }

            else -> {
                btnActivity.select()
                styleSelectorButton(btnCardio)
                styleSelectorButton(btnStrength)
                styleSelectorButton(btnMovility)
                enableFilterCard()
            }
        }
        // Only user-driven changes mark the button, notify the delegate and hide the keyboard;
        // restoring during bind does none of this.
        if (fromFilter) {
            when (filterControl.filterType) {
                5 -> {
                    btnStrength.markSelection()
                }

                6 -> {
                    btnCardio.markSelection()
                }

                7 -> {
                    btnMovility.markSelection()
                }

                else -> {
                    btnActivity.markSelection()
                }
            }
            // The search text sent here is the box content, which resetFilter has just emptied on
            // a category click.
            delegate.onFilterChanged(
                filterType,
                filterControl.subFilterId,
                searchText.text.toString()
            )
            val inputMethodManager = itemView.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(itemView.windowToken, 0)
        }
    }

    /**
     * Greys the card's stroke, icon and label, and drops its click listener so the card cannot
     * open a selector dialog.
     */
    private fun disableFilterCard() = with(itemView) {
        findViewById<MaterialCardView>(R.id.cardview_item_option).apply {
            isEnabled = false
            setOnClickListener(null)
            setStrokeColor(
                ContextCompat.getColor(
                    itemView.context, R.color.lightGrayButton
                )
            )
        }
        findViewById<ImageView>(R.id.iv_icon_option).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lightGrayButton))
        findViewById<TextView>(R.id.tv_name_option).apply {
            setTextColor(ContextCompat.getColor(itemView.context, R.color.lightGrayButton))
        }
    }

    /**
     * Colours the card as active and makes a click open a SingleSelectorDialog. Only types 5 and 7
     * (muscle groups) and 0 (activity types) open a dialog.
     */
    private fun enableFilterCard() = with(itemView) {
        findViewById<MaterialCardView>(R.id.cardview_item_option).apply {
            isEnabled = true
            setOnClickListener {
                val tvShowing = itemView.findViewById<TextView>(R.id.tv_showing_exercises)
                // filterType is read at click time, so the dialog follows the category current
                // when the card is tapped, not when the listener was set.
                when (filterControl.filterType) {
                    5, 7 -> {
                        val muscleGroupList: ArrayList<String> = arrayListOf()
                        // The dialog labels are built from each enum value's textRes, in
                        // declaration order.
                        MuscleGroup.values().forEach { muscle ->
                            muscleGroupList.add(itemView.context.getString(muscle.textRes))
                        }
                        val singleSelectorBottomSheetDialog =
                            SingleSelectorDialog.newInstance(
                                muscleGroupList
                            ).apply {
                                setSelectionListener(
                                    MuscleSelectedListener(
                                        this,
                                        this@ExerciseFilterHolder,
                                        tvShowing,
                                        delegate
                                    )
                                )
                            }
                        // Distinct tags keep the muscle-group dialog and the activity dialog apart
                        // in the child fragment manager.
                        singleSelectorBottomSheetDialog.show(
                            childFragmentManager,
                            "TAG_SINGLE_SELECTOR_STRENGHT_AND_MOVILITY"
                        )
                    }

                    0 -> {
                        val activityList: ArrayList<String> = arrayListOf()
                        ActivityType.values().forEach { activity ->
                            activityList.add(itemView.context.getString(activity.textRes))
                        }
                        val singleSelectorBottomSheetDialog =
                            SingleSelectorDialog.newInstance(
                                activityList
                            ).apply {
                                setSelectionListener(
                                    ActivitySelectedListener(
                                        this,
                                        this@ExerciseFilterHolder,
                                        tvShowing,
                                        delegate
                                    )
                                )
                            }
                        singleSelectorBottomSheetDialog.show(
                            childFragmentManager,
                            "TAG_SINGLE_SELECTOR_ACTIVITY"
                        )
                    }
                }
            }
            setStrokeColor(
                ContextCompat.getColor(
                    itemView.context, R.color.gray_tint_icon
                )
            )
        }
        findViewById<ImageView>(R.id.iv_icon_option).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.corporate_color))
        findViewById<TextView>(R.id.tv_name_option).apply {
            setTextColor(ContextCompat.getColor(itemView.context, R.color.corporate_color))
        }
    }

    /**
     * Applies the unselected look to a selector. In replace mode, the stroke and text are light
     * grey and the card is disabled. In add mode, they use the normal grey tones and the card
     * stays enabled. The background is transparent in both modes.
     */
    private fun styleSelectorButton(selectorButton: SelectorButtonCustom) {
        if (actionType == 1) {
            val selectorCard =
                selectorButton.findViewById<MaterialCardView>(R.id.btn_selector_custom)
            selectorCard.setStrokeColor(
                ContextCompat.getColor(
                    selectorButton.context,
                    R.color.lightGrayButton
                )
            )
            val selectorBackground = selectorButton.findViewById<View>(R.id.bg_btn_selector_custom)
            selectorBackground.setBackgroundColor(
                ContextCompat.getColor(
                    selectorButton.context,
                    android.R.color.transparent
                )
            )
            val selectorName = selectorButton.findViewById<TextView>(R.id.tv_name_selector_custom)
            selectorName.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        selectorButton.context,
                        R.color.lightGrayButton
                    )
                )
            )
            selectorCard.isEnabled = false
        } else {
            val selectorCard =
                selectorButton.findViewById<MaterialCardView>(R.id.btn_selector_custom)
            selectorCard.setStrokeColor(
                ContextCompat.getColor(
                    selectorButton.context,
                    R.color.gray_tint_icon
                )
            )
            val selectorBackground = selectorButton.findViewById<View>(R.id.bg_btn_selector_custom)
            selectorBackground.setBackgroundColor(
                ContextCompat.getColor(
                    selectorButton.context,
                    android.R.color.transparent
                )
            )
            val selectorName = selectorButton.findViewById<TextView>(R.id.tv_name_selector_custom)
            selectorName.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        selectorButton.context,
                        R.color.text_gray_2
                    )
                )
            )
            selectorCard.isEnabled = true
        }
    }

    /**
     * Clears the selection only on the button that matches the current filterType; any type other
     * than 5, 6 or 7 clears the activity button.
     */
    override fun clearSelectorSelection() {
        when (filterControl.filterType) {
            5 -> {
                btnStrength.clearSelection()
            }

            7 -> {
                btnMovility.clearSelection()
            }

            6 -> {
                btnCardio.clearSelection()
            }

            else -> {
                btnActivity.clearSelection()
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden message takes no space in the layout.
     */
    override fun setEmptyVisible(visible: Boolean) {
        itemView.findViewById<View>(R.id.tv_is_empty_exercise_list).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
