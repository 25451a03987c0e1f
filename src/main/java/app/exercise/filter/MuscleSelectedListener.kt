/*
 * A SubFilterSelectedListener whose options are all MuscleGroup values in declaration order, as id
 * and text resource pairs. Positions must match the dialog's list.
 */
package app.exercise.filter

import android.widget.TextView
import app.delegate.FilterDelegate
import common.dialog.SingleSelectorDialog
import common.enums.MuscleGroup

class MuscleSelectedListener(dialog: SingleSelectorDialog, actions: FilterActions, tvShowing: TextView, delegate: FilterDelegate) :
    SubFilterSelectedListener(dialog, actions, tvShowing, delegate, MuscleGroup.values().map { it.id to it.textRes })
