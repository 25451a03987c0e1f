package app.workout.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.common.result.Result
import app.core.domain.repository.ApiService
import app.history.metric.MetricType
import app.history.ui.OnSessionSelectedListener
import app.history.ui.SessionHistoryAdapter
import com.google.android.exoplayer2.ui.PlayerView
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalMonth
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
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

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun texts(root: View = activity.window.decorView) = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun tap(text: String) {
        var view = views().first { it.isShown && it is TextView && it.text == text }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        idle()
    }

    private fun tap(id: Int, index: Int = 0) = views().filter { it.id == id && it.isShown }[index].performClick().also { idle() }

    private fun fragment() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    private fun dialog(tag: String) = (fragment().childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

    private fun series() = (GlobalContext.get().get<ApiService>().getEditSerieData(101) as Result.Success).data

    private fun open(exercise: String) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        tap("Fuerza tren superior")
        tap(exercise)
    }

    @Test
    fun detailsShowHeaderSeriesAndFooter() {
        open("Press de banca")
        val shown = texts()
        listOf("Fuerza tren superior", "Press de banca", "Normal", "Serie 1", "Serie 2", "Repeticiones", "10", "Carga (kg)", "45.0",
            "Baja la barra controlando el movimiento.").forEach { assertTrue(it, it in shown) }
        tap("Observaciones")
        assertTrue(activity.findViewById<View>(R.id.et_edit_serie_observer).isShown)
        assertFalse(activity.findViewById<View>(R.id.tv_description).isShown)
    }

    @Test
    fun editsReachTheServerAndShowAfterReload() {
        open("Press de banca")
        tap("Añadir serie")
        assertEquals(3, series().memberWorkoutDetails.size)
        assertTrue("Serie 3" in texts())
        tap("Repeticiones")
        (dialog("EDIT_SERIE_DIALOG") as AlertDialog).run {
            views(window!!.decorView).filterIsInstance<EditText>().single().setText("15")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("15", series().memberWorkoutDetails[0].metrics[MetricType.REPETITIONS])
        assertTrue("15" in texts())
        tap(R.id.btn_delete_serie, 2)
        assertEquals(listOf(1001L, 1002L), series().memberWorkoutDetails.map { it.idDetail })
        tap(R.id.iv_edit_exection_type)
        (dialog("EXECUTION_TYPE_DIALOG") as AlertDialog).listView.run { performItemClick(getChildAt(2), 2, 2) }
        idle()
        assertFalse("Añadir serie" in texts())
        assertEquals(4, (fragment().view as RecyclerView).adapter!!.itemCount)
        tap("Observaciones")
        activity.findViewById<EditText>(R.id.et_edit_serie_observer).setText("Con cinturón")
        assertEquals("Con cinturón", series().observation)
    }

    @Test
    fun notEditableTapsGiveTheNotice() {
        val data = File.createTempFile("backend", ".json")
        data.writeText(File("stubs/backend.json").readText().replace("\"canMemberEditWorkout\": true", "\"canMemberEditWorkout\": false"))
        System.setProperty("backend.data", data.path)
        open("Press de banca")
        val before = series()
        tap("Observaciones")
        listOf(R.id.btn_add_new_element, R.id.btn_delete_serie, R.id.iv_edit_exection_type, R.id.ly_edit_observers, 0).forEach {
            if (it == 0) tap("Repeticiones") else tap(it)
            assertTrue(activity.getString(R.string.txt_not_edit_session_permission) in texts(dialog("NOT_EDITABLE_PRESSED_DIALOG").window!!.decorView))
            dialog("NOT_EDITABLE_PRESSED_DIALOG").dismiss()
        }
        assertEquals(before, series())
    }

    @Test
    fun historyListsMonthsAndDatesAndOpensASessionsMetrics() {
        open("Press de banca")
        tap("Sesiones anteriores")
        assertEquals(listOf("Press de banca", "Noviembre", "27/11/2026", "20/11/2026", "Octubre", "15/10/2026"), texts())
        tap("20/11/2026")
        val shown = texts()
        listOf("20/11/2026", "Serie 1", "Serie 2", "Fecha", "Hora", "09:30", "09:35", "37.5", "10").forEach { assertTrue(it, it in shown) }
        assertFalse("Sesiones anteriores" in shown)
        val row = views().first { it is TextView && it.text == "Carga (kg)" }.parent as View
        assertEquals(shadowOf(activity.getDrawable(MetricType.LOAD.iconRes)).createdFromResId,
            shadowOf(row.findViewById<ImageView>(R.id.iv_metric_icon).drawable).createdFromResId)
    }

    @Test
    fun historyGroupsByDetailIdOrderedByTheirOldestSessionNewestFirst() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun session(id: Long, day: Int) = HistoricalSession(id, "2026-11-${day}T12:00:00Z")
        var picked = listOf<HistoricalSession>()
        val adapter = SessionHistoryAdapter(activity, HistoricalSessionsList(listOf(HistoricalMonth(11, listOf(session(1, 10), session(2, 15), session(1, 25))))),
            RegionalConfigurationDataSettings("dd/MM"), Exercise(1, 1, 5, 1, "", null, null, false, null, null), object : OnSessionSelectedListener {
                override fun onSessionSelected(exercise: Exercise, sessions: ArrayList<HistoricalSession>) { picked = sessions }
            }, TimeZoneData("UTC"))
        activity.setContentView(adapter.onCreateViewHolder(FrameLayout(activity), 2).also { adapter.onBindViewHolder(it, 1) }.itemView)
        assertEquals(listOf("Noviembre", "15/11", "10/11"), texts())
        tap("10/11")
        assertEquals(listOf(session(1, 25), session(1, 10)), picked)
    }

    @Test
    fun videoControlsFadeWithThePlayerControls() {
        open("Press de banca")
        val control = activity.findViewById<View>(R.id.layout_video_control)
        val player = activity.findViewById<PlayerView>(R.id.player_view)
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
        open("Remo con mancuerna")
        assertEquals(4, (fragment().view as RecyclerView).adapter!!.itemCount)
        assertFalse("Añadir serie" in texts())
        activity.onBackPressed()
        idle()
        tap("Estiramiento de hombros")
        assertTrue("Añadir serie" in texts())
        assertFalse("Eliminar" in texts())
    }
}
