package com.zalnerix.common.entities.uimodel.commons

import com.proyecto.taurusloja.R

/** How the member found a training; text labels its option in ResultDialogFragment. */
enum class Satisfaction(val text: Int) {
    VERY_DIFFICULT(R.string.txt_very_difficult), VERY_EASY(R.string.txt_very_easy), FINE(R.string.txt_fine)
}
