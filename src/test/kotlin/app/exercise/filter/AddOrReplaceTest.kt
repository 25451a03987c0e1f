/*
 * Drives the add-or-replace exercise screen the way a member reaches it. Each test sets up
 * MainActivity, opens a workout from the diary, taps an add or replace button, and builds the
 * screen from the intent MainActivity started. The helpers read rows as the RecyclerView's
 * attached children after idling the main looper, and the tall screen qualifier gives the lists
 * room to lay out their rows. Leaving the screen cycles MainActivity through pause and resume
 * before the workout list is read. Koin is stopped after each test so the next app start can begin
 * it again.
 */
package app.exercise.filter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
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
    /**
     * JUnit makes a new instance for each test, so each test gets its own MainActivity controller,
     * which is only set up inside open.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var screen: AddOrReplaceActivity

    @After
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Idles first so pending list updates are bound, then keeps only children holding the text
     * view, dropping rows of any other layout. Rows outside the laid-out area are not children and
     * so are missed.
     */
    private fun rows(activity: Activity, list: Int, text: Int) = idle().let {
        activity.findViewById<RecyclerView>(list).children.filter { it.findViewById<View>(text) != null }.toList()
    }
    private fun names(activity: Activity = screen, list: Int = R.id.rv_add_or_replace, text: Int = R.id.tv_add_or_replace_element) =
        rows(activity, list, text).map { it.findViewById<TextView>(text).text.toString() }
    private fun workoutNames() = names(main.get(), R.id.recycler_workout, R.id.tv_exercise_name)
    private fun view(id: Int) = screen.findViewById<View>(id)
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun type(id: Int) = view(id).findViewById<View>(R.id.btn_selector_custom)
    private fun typeText(text: String) { screen.findViewById<TextView>(R.id.et_search_exercise).text = text }
    /**
     * Indexes the row list with a position from names(), which works because both come from the
     * same filtered rows in the same order. An absent name gives -1 and throws.
     */
    private fun switch(name: String) = rows(screen, R.id.rv_add_or_replace, R.id.tv_add_or_replace_element)[names().indexOf(name)]
        .findViewById<View>(R.id.switch_add_or_replace_element).performClick()

    /**
     * With no argument the first add button on the workout is used; with an index, the replace
     * button in that workout row, so open(2) replaces the third exercise.
     */
    private fun open(replaced: Int? = null) {
        main.setup()
        rows(main.get(), R.id.rv_diary, R.id.tv_entry_title).first { it.findViewById<TextView>(R.id.tv_entry_title).text == "Fuerza tren superior" }.performClick()
        val button = if (replaced == null) R.id.btn_add_exercise else R.id.btn_replace_exercise
        rows(main.get(), R.id.recycler_workout, button)[replaced ?: 0].findViewById<View>(button).performClick()
        // Robolectric records started intents instead of launching them, so the screen is built
        // here from the intent MainActivity sent.
        screen = Robolectric.buildActivity(AddOrReplaceActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        idle()
    }

    /**
     * The option card opens the single selector under that fragment tag. Idling lets the dialog
     * commit before its list is looked up, and the position is the option's index in that list.
     */
    private fun chooseMuscleGroup(position: Int) {
        view(R.id.cardview_item_option).performClick()
        idle()
        (screen.supportFragmentManager.findFragmentByTag("TAG_SINGLE_SELECTOR_STRENGHT_AND_MOVILITY")!!.view as ListView).performItemClick(null, position, 0)
    }

    /**
     * Asserts the screen finishes, then cycles MainActivity through pause and resume, the path it
     * takes back to the foreground, before the workout list is read.
     */
    private fun leave(button: Int) {
        view(button).performClick()
        idle()
        assertTrue(screen.isFinishing)
        main.pause().resume()
    }

    @Test
    fun typeButtonsReloadTheListForTheirType() {
        open()
        type(R.id.btn_filter_cardio).performClick()
        assertEquals(listOf("Bicicleta estática", "Elíptica", "Remo ergómetro"), names())
        assertFalse(view(R.id.cardview_item_option).isEnabled)
        type(R.id.btn_filter_activity).performClick()
        assertEquals(listOf("Spinning", "Yoga", "Body pump", "Pádel", "Natación"), names())
    }

    @Test
    fun subFilterNarrowsTheListAndShowsItsName() {
        open()
        chooseMuscleGroup(1)
        assertEquals(listOf("Dominadas", "Jalón al pecho"), names())
        assertEquals("Espalda", text(R.id.tv_showing_exercises))
    }

    @Test
    fun searchFiltersOnceTypingPauses() {
        open()
        // Right after typing, all nine entries remain. Only after a pause longer than the typing
        // delay, waited in real time, is the list narrowed to two matches whose case differs from
        // the typed text.
        typeText("curl ")
        assertEquals(9, names().size)
        Thread.sleep(2500)
        assertEquals(listOf("Curl de bíceps", "Curl femoral"), names())
    }

    @Test
    fun emptyMessageShowsOnlyWhenNothingMatches() {
        open()
        // Hidden while the list has rows, shown once the search leaves none.
        assertEquals(View.GONE, view(R.id.tv_is_empty_exercise_list).visibility)
        typeText("zumba")
        Thread.sleep(2500)
        assertTrue(names().isEmpty())
        assertEquals(View.VISIBLE, view(R.id.tv_is_empty_exercise_list).visibility)
    }

    @Test
    fun typeChangeResetsSubFilterAndPendingSearch() {
        open()
        // Picks a muscle group and types a search, then switches type before the typing delay
        // ends. After the wait the list is the full mobility list, so the switch dropped both the
        // group and the search that was still pending.
        chooseMuscleGroup(2)
        typeText("press")
        type(R.id.btn_filter_movility).performClick()
        Thread.sleep(2500)
        assertEquals(listOf("Rotación de hombros", "Gato-camello", "Movilidad de cadera"), names())
        assertEquals("", text(R.id.et_search_exercise))
        assertEquals("Todos los grupos musculares", text(R.id.tv_showing_exercises))
    }

    @Test
    fun selectedElementsAreAddedToTheSession() {
        open()
        // Confirm stays disabled until something is selected.
        assertFalse(view(R.id.btn_confirm_add_or_replace).isEnabled)
        // Press militar is switched twice and so ends unselected. The selection survives a change
        // of type. The added exercises land after the three already in the workout, with Pádel
        // ahead of the strength ones rather than in tap order.
        listOf("Dominadas", "Press militar", "Sentadilla", "Press militar").forEach(::switch)
        type(R.id.btn_filter_activity).performClick()
        switch("Pádel")
        leave(R.id.btn_confirm_add_or_replace)
        assertEquals(listOf("Pádel", "Dominadas", "Sentadilla"), workoutNames().drop(3))
    }

    @Test
    fun replaceKeepsTheTypeAndSwapsTheExercise() {
        // Replacing the third exercise limits the list to that exercise's type, three entries,
        // with the strength button disabled. Afterwards the workout still has three rows, with
        // only the last one swapped.
        open(2)
        assertEquals(3, names().size)
        assertFalse(type(R.id.btn_filter_strength).isEnabled)
        switch("Gato-camello")
        leave(R.id.btn_confirm_add_or_replace)
        assertEquals(listOf("Gato-camello"), workoutNames().drop(2))
    }

    @Test
    fun toolbarBackLeavesWithoutChange() {
        // Back leaves the workout at its three exercises even with a selection made.
        open()
        switch("Dominadas")
        leave(R.id.iv_back)
        assertEquals(3, workoutNames().size)
    }
}
