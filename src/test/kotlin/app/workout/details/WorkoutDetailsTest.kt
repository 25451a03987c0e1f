/*
 * Exercises the workout details screen against a copy of the stub backend file. open writes the
 * file, optionally edited as text, to a temporary file, points the backend.data property at it,
 * starts MainActivity and taps through the diary to an exercise. Taps and reads go by visible text
 * or view id over the whole window. series reads the stored data for id 101 straight from the
 * ApiService in Koin, so assertions check what reached the backend, not only what is drawn.
 * tearDown stops Koin and clears the property so neither carries into the next test.
 */
package app.workout.details

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.core.domain.repository.ApiService
import app.history.metric.MetricType
import com.google.android.exoplayer2.ui.PlayerView
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WorkoutDetailsTest {
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("backend.data")
    }

    /**
     * Advances the main looper clock by ms and runs whatever falls due; the default 0 runs only
     * tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Collects texts in view-tree order, skipping views that are not shown, such as those under a
     * hidden parent.
     */
    private fun texts(root: View = activity.window.decorView) = root.allViews.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()

    /**
     * Matches the exact text on the first shown TextView, then climbs to the nearest clickable
     * ancestor, so labels inside clickable rows can be tapped. With no clickable ancestor the
     * climb ends in a failed cast at the window root.
     */
    private fun tap(text: String) {
        var view = activity.window.decorView.allViews.first { it.isShown && it is TextView && it.text == text }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * index counts only shown views with that id, so tap(R.id.btn_delete_serie, 2) presses the
     * third visible delete button.
     */
    private fun tap(id: Int, index: Int = 0) = activity.window.decorView.allViews.filter { it.id == id && it.isShown }.elementAt(index).performClick().also { idle() }

    /**
     * The nav host is the activity's primary navigation fragment, and the screen is the host's own
     * primary one.
     */
    private fun fragment() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    private fun dialog(tag: String) = (fragment().childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

    /**
     * Fails with a cast error if the backend call is not a Success.
     */
    private fun series() = (GlobalContext.get().get<ApiService>().getEditSerieData(101) as Result.Success).data

    private fun itemCount() = (fragment().view as RecyclerView).adapter!!.itemCount

    private fun open(exercise: String, edit: (String) -> String = { it }) {
        // The edit runs on the file's text, so a replacement whose source text is absent leaves
        // the data unchanged.
        val data = File.createTempFile("backend", ".json").apply { writeText(edit(File("stubs/backend.json").readText())) }
        System.setProperty("backend.data", data.path)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        tap("Fuerza tren superior")
        tap(exercise)
    }

    @Test
    fun detailsShowHeaderSeriesAndFooter() {
        open("Press de banca")
        assertTrue(texts().containsAll(listOf("Fuerza tren superior", "Normal", "Serie 2", "Carga (kg)", "45.0", "Baja la barra controlando el movimiento.")))
        tap("Observaciones")
        val observer = activity.findViewById<EditText>(R.id.et_edit_serie_observer)
        assertTrue(observer.isShown)
        // Counts the observations field's text watchers, then rebinds the last item with a
        // payload. An equal count afterwards shows that rebinding adds no second watcher.
        val watchers = shadowOf(observer).watchers.size
        (fragment().view as RecyclerView).adapter!!.notifyItemChanged(itemCount() - 1, 0)
        idle()
        assertEquals(watchers, shadowOf(observer).watchers.size)
    }

    @Test
    fun editsReachTheServerAndShowAfterReload() {
        open("Press de banca")
        // Adding a series reaches the backend at once, taking it to three.
        tap("Añadir serie")
        assertEquals(3, series().memberWorkoutDetails.size)
        assertTrue("Serie 3" in texts())
        // The metric's edit dialog holds a single EditText; confirming with 15 stores it on the
        // first series.
        tap("Repeticiones")
        (dialog("EDIT_SERIE_DIALOG") as AlertDialog).run {
            window!!.decorView.allViews.filterIsInstance<EditText>().single().setText("15")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("15", series().memberWorkoutDetails[0].metrics[MetricType.REPETITIONS])
        assertTrue("15" in texts())
        // Deleting the third series leaves ids 1001 and 1002 on the backend.
        tap(R.id.btn_delete_serie, 2)
        assertEquals(listOf(1001L, 1002L), series().memberWorkoutDetails.map { it.idDetail })
        // Choosing the third execution type removes the add row and leaves four items.
        tap(R.id.iv_edit_exection_type)
        (dialog("EXECUTION_TYPE_DIALOG") as AlertDialog).listView.run { performItemClick(getChildAt(2), 2, 2) }
        idle()
        assertFalse("Añadir serie" in texts())
        assertEquals(4, itemCount())
        tap("Observaciones")
        // The observation is stored as it is typed, with no confirm step.
        activity.findViewById<EditText>(R.id.et_edit_serie_observer).setText("Con cinturón")
        assertEquals("Con cinturón", series().observation)
    }

    @Test
    fun notEditableTapsGiveTheNotice() {
        // The flag is turned off in the JSON. Each listed control, and a tap on the Repeticiones
        // metric for the 0 entry, must open the notice dialog. After all of them the stored series
        // is unchanged.
        open("Press de banca") { it.replace("\"canMemberEditWorkout\": true", "\"canMemberEditWorkout\": false") }
        val before = series()
        tap("Observaciones")
        listOf(R.id.btn_add_new_element, R.id.btn_delete_serie, R.id.iv_edit_exection_type, R.id.ly_edit_observers, 0).forEach {
            if (it == 0) tap("Repeticiones") else tap(it)
            dialog("NOT_EDITABLE_PRESSED_DIALOG").run {
                assertTrue(activity.getString(R.string.txt_not_edit_session_permission) in texts(window!!.decorView))
                dismiss()
            }
        }
        assertEquals(before, series())
    }

    @Test
    fun historyListsMonthsAndGroupedDatesAndOpensAGroupsMetrics() {
        // Detail 7001 then has sessions on 20 and 30 November: its row shows the oldest and is ordered by it.
        // 7000's 1 November in UTC is 31 October in the club's zone, so it stands under October.
        open("Press de banca") { it.replace("2026-11-20T14:35", "2026-11-30T14:35").replace("2026-10-16", "2026-11-01") }
        tap("Sesiones anteriores")
        // The list reads newest first, each month name ahead of its dates.
        assertEquals(listOf("Press de banca", "Noviembre", "27/11/2026", "20/11/2026", "Octubre", "31/10/2026"), texts())
        tap("20/11/2026")
        assertTrue(texts().containsAll(listOf("Serie 2", "09:30", "09:35", "37.5")))
        // The metric row is the parent of the Carga (kg) label, and its icon must be created from
        // LOAD's icon resource.
        val row = activity.window.decorView.allViews.first { it is TextView && it.text == "Carga (kg)" }.parent as View
        assertEquals(MetricType.LOAD.iconRes, shadowOf(row.findViewById<ImageView>(R.id.iv_metric_icon).drawable).createdFromResId)
    }

    @Test
    fun videoControlsFadeWithThePlayerControls() {
        open("Press de banca")
        val control = activity.findViewById<View>(R.id.layout_video_control)
        val player = activity.findViewById<PlayerView>(R.id.player_view)
        // Hiding the player controls fades the app's overlay to fully transparent within 600 ms of
        // looper time. Showing them again brings it back to opaque.
        player.showController()
        player.hideController()
        idle(600)
        assertEquals(0f, control.alpha)
        player.showController()
        idle(600)
        assertEquals(1f, control.alpha)
    }

    @Test
    fun dropSetsHaveNoAddRowAndALastSeriesNoDelete() {
        // The first exercise has four items, no add row and a delete label. The second, opened
        // after going back, has an add row and no delete label.
        open("Remo con mancuerna")
        assertEquals(4, itemCount())
        assertFalse("Añadir serie" in texts())
        assertTrue("Eliminar" in texts())
        activity.onBackPressed()
        idle()
        tap("Estiramiento de hombros")
        assertTrue("Añadir serie" in texts())
        assertFalse("Eliminar" in texts())
    }
}
