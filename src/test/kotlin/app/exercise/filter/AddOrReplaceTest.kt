package app.exercise.filter

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.feature.training.session.workout.AddOrReplaceDirections
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData
import common.dialog.SingleSelectorDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class AddOrReplaceTest {
    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(actionType: Int, exercise: Exercise? = null): AddOrReplaceActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        (main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
            .navigate(AddOrReplaceDirections(actionType, AddOrReplaceBasicData(10, 3, null, null, exercise)))
        return Robolectric.buildActivity(AddOrReplaceActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get().also { idle() }
    }

    private fun AddOrReplaceActivity.rows(): List<View> {
        idle()
        val list = findViewById<RecyclerView>(R.id.rv_add_or_replace)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.tv_add_or_replace_element) != null }
    }

    private fun AddOrReplaceActivity.names() =
        rows().map { it.findViewById<TextView>(R.id.tv_add_or_replace_element).text.toString() }

    private fun AddOrReplaceActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun AddOrReplaceActivity.chooseMuscleGroup(position: Int) {
        click(R.id.cardview_item_option)
        val dialog = supportFragmentManager
            .findFragmentByTag("TAG_SINGLE_SELECTOR_STRENGHT_AND_MOVILITY") as SingleSelectorDialog
        (dialog.view as ListView).performItemClick(null, position, position.toLong())
    }

    private fun AddOrReplaceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun typeButtonsReloadTheListForTheirType() {
        val screen = open(0)
        assertEquals(9, screen.names().size)
        screen.findViewById<View>(R.id.btn_filter_cardio).findViewById<View>(R.id.btn_selector_custom).performClick()
        assertEquals(listOf("Bicicleta estática", "Elíptica", "Remo ergómetro"), screen.names())
        assertFalse(screen.findViewById<View>(R.id.cardview_item_option).isEnabled)
        screen.findViewById<View>(R.id.btn_filter_activity).findViewById<View>(R.id.btn_selector_custom).performClick()
        assertEquals(listOf("Spinning", "Yoga", "Body pump", "Pádel", "Natación"), screen.names())
    }

    @Test
    fun subFilterNarrowsTheListAndShowsItsName() {
        val screen = open(0)
        screen.chooseMuscleGroup(1)
        assertEquals(listOf("Dominadas", "Jalón al pecho"), screen.names())
        assertEquals("Espalda", screen.text(R.id.tv_showing_exercises))
    }

    @Test
    fun searchFiltersOnceTypingPauses() {
        val screen = open(0)
        screen.findViewById<TextView>(R.id.et_search_exercise).text = "curl "
        assertEquals(9, screen.names().size)
        Thread.sleep(1700)
        assertEquals(listOf("Curl de bíceps", "Curl femoral"), screen.names())
    }

    @Test
    fun emptyMessageShowsOnlyWhenNothingMatches() {
        val screen = open(0)
        val empty = screen.findViewById<View>(R.id.tv_is_empty_exercise_list)
        assertEquals(View.GONE, empty.visibility)
        screen.findViewById<TextView>(R.id.et_search_exercise).text = "zumba"
        Thread.sleep(1700)
        idle()
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(screen.names().isEmpty())
    }

    @Test
    fun typeChangeResetsSubFilterAndSearch() {
        val screen = open(0)
        screen.chooseMuscleGroup(2)
        screen.findViewById<TextView>(R.id.et_search_exercise).text = "press"
        screen.findViewById<View>(R.id.btn_filter_movility).findViewById<View>(R.id.btn_selector_custom).performClick()
        Thread.sleep(1700)
        assertEquals(listOf("Rotación de hombros", "Gato-camello", "Movilidad de cadera"), screen.names())
        assertEquals("", screen.text(R.id.et_search_exercise))
        assertEquals("Todos los grupos musculares", screen.text(R.id.tv_showing_exercises))
    }

    @Test
    fun replaceModeKeepsTheExerciseType() {
        val screen = open(1, Exercise(103, 10, 7, 1, "Estiramiento de hombros", null, null, false, null, null))
        assertEquals(3, screen.names().size)
        val strength = screen.findViewById<View>(R.id.btn_filter_strength).findViewById<View>(R.id.btn_selector_custom)
        assertFalse(strength.isEnabled)
        strength.performClick()
        assertEquals(3, screen.names().size)
    }
}
