package com.zalnerix.training.trainingsession.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.domain.repository.ApiService
import app.feature.training.session.workout.WorkoutFragmentArgs
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WorkoutFragmentTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java)
    private val nav get() = (activity.get().supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    private val started by lazy { activity.setup() }
    private val screen get() = activity.get().supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("backend.data")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun tap(view: View) = view.performClick().also { idle() }
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
    private fun rows() = screen.requireView().findViewById<RecyclerView>(R.id.recycler_workout).rows()
    private fun tap(id: Int, row: Int) = tap(rows()[row].findViewById(id))
    private fun dialog(tag: String) = (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    private fun answer(tag: String, button: Int) = tap(dialog(tag).findViewById(button))
    private fun session(i: Int) = (GlobalContext.get().get<ApiService>() as BackendStandIn).data.getJSONArray("workouts").getJSONObject(i)
    private fun exercise(i: Int) = session(0).getJSONArray("exercises").getJSONObject(i)
    private fun status(row: Int) = texts(rows()[row])[1]

    private fun open(title: String, data: String? = null) {
        if (data != null) System.setProperty("backend.data", "src/test/resources/$data")
        started
        tap(screen.requireView().findViewById<RecyclerView>(R.id.rv_diary).rows().first { title in texts(it) })
    }

    private fun finish(option: Int) {
        tap(screen.requireView().findViewById(R.id.btn_finish_workout))
        answer("DIALOG_SATISFACTION_TAG", option)
    }

    @Test
    fun listReloadAndFailedLoad() {
        open("Fuerza tren superior")
        assertEquals(listOf("Press de banca", "Remo con mancuerna", "Estiramiento de hombros"), rows().drop(1).map { texts(it)[0] })
        exercise(1).put("isCompleted", true)
        val swipe = screen.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_exercise)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertTrue(status(2).startsWith("Completado el"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        nav.navigate(R.id.workoutFragment, WorkoutFragmentArgs(99, "-").toBundle())
        idle()
        assertEquals(activity.get().getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowActionsChangeTheRowsAndTheServer() {
        open("Fuerza tren superior")
        tap(R.id.btn_complete_exercise, 1)
        assertTrue(exercise(0).getBoolean("isCompleted"))
        assertTrue(status(1).startsWith("Completado el"))
        tap(R.id.btn_cancel_exercise, 2)
        answer("CANCEL_EXERCISE_DIALOG", R.id.btn_result_2)
        assertEquals(2, exercise(1).getInt("idOption"))
        assertTrue(status(2).startsWith("Cancelado el"))
        tap(R.id.btn_delete_exercise, 3)
        answer("DELETE_EXERCISE_DIALOG", R.id.btn_result_2)
        assertEquals(4, rows().size)
        tap(R.id.btn_delete_exercise, 3)
        answer("DELETE_EXERCISE_DIALOG", R.id.btn_result_1)
        assertEquals(3, rows().size)
        assertEquals(2, session(0).getJSONArray("exercises").length())
        tap(R.id.btn_add_exercise, 0)
        tap(R.id.btn_replace_exercise, 1)
        tap(rows()[1])
        assertTrue("Evnt_Tab_EntrenoDetalleScreen_Ejercicio" in FirebaseAnalytics.getInstance(activity.get()).events)
        assertEquals(R.id.workoutFragment, nav.currentDestination?.id)
    }

    @Test
    fun withoutPermissionsNoticeAndNoAssigning() {
        open("Movilidad", "workout-no-permission.json")
        tap(R.id.btn_delete_exercise, 1)
        assertTrue(activity.get().getString(R.string.txt_not_edit_session_permission) in texts(dialog("NOT_EDITABLE_PRESSED_DIALOG")))
        finish(R.id.btn_result_1)
        assertEquals("VERY_DIFFICULT", session(0).getString("satisfaction"))
        assertTrue(activity.get().getString(R.string.txt_now_continue_without_permission) in texts(dialog("")))
        answer("", R.id.btn_result_close)
        assertEquals(R.id.mainDiaryFragment, nav.currentDestination?.id)
    }

    @Test
    fun finishGoesBackCompletesTheRoutineRefusesAgain() {
        open("Fuerza tren superior")
        finish(R.id.btn_result_3)
        assertEquals("FINE", session(0).getString("satisfaction"))
        assertTrue(session(0).getBoolean("completed"))
        assertEquals(R.id.mainDiaryFragment, nav.currentDestination?.id)
        open("Cardio y core")
        finish(R.id.btn_result_2)
        assertTrue(activity.get().getString(R.string.txt_now_continue) in texts(dialog("")))
        answer("", R.id.btn_result_1)
        open("Cardio y core")
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.layout_button_finish_workout).visibility)
        finish(R.id.btn_result_2)
        assertTrue(activity.get().isFinishing)
    }
}
