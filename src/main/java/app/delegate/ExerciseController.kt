/*
 * Base contract of screen delegates: FilterDelegate extends it, and AddOrReplaceActivity finishes
 * on back.
 */
package app.delegate

interface ExerciseController {
    fun onBackClick()
}
