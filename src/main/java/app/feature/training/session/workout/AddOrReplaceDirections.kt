/*
 * Puts an action type and the basic data into the arguments of the navigation action that opens
 * the add-or-replace activity.
 */
package app.feature.training.session.workout

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData

/** actionType: 0 add, 1 replace. */
data class AddOrReplaceDirections(val actionType: Int, val basicData: AddOrReplaceBasicData) : NavDirections {
    override fun getActionId() = R.id.action_to_add_or_replace_activity

    /**
     * bundleOf throws IllegalArgumentException if basicData is of a type a Bundle cannot hold.
     */
    override fun getArguments() = bundleOf("actionType" to actionType, "basicData" to basicData)
}
