package app.common.util

import android.content.Context
import com.proyecto.taurusloja.R

object SpanishClass {
    /** The month names, January first. */
    fun getMonths(context: Context): Array<String> = context.resources.getStringArray(R.array.array_months)
}
