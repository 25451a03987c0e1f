package com.zalnerix.common.entities.uimodel.training

/** The add/replace screen's filter: type (5, 6, 7 or 0), sub-filter id (-1 none), its label, search text. */
class FilterExerciseControl(
    var filterType: Int,
    var subFilterId: Int = -1,
    var txtSubFilter: String? = null,
    var filterText: String? = null
)
