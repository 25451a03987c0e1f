package com.zalnerix.common.entities.api.training.workout

import java.io.Serializable

/** A way of executing an exercise's series (normal, drop set, ...). */
data class Execution(val id: Int, val name: String) : Serializable
