package com.zalnerix.training.trainingsession.fragment

import android.view.*
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.domain.repository.ApiService
import app.feature.training.session.workout.WorkoutFragmentArgs
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.annotation.Config
import org.robolectric.shadows.*
import stubs.BackendStandIn

/**
 * The 2000dp screen height set below lets the lists lay out all their rows, since rows() and
 * open() only see laid-out children.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WorkoutFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with a freshly built activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val nav get() = activity.findNavController(R.id.nav_host)
    private val backend get() = (GlobalContext.get().get<ApiService>() as BackendStandIn).data

    @After
    fun tearDown() = stopKoin()

    /**
     * allViews walks the view and its descendants depth-first, so index 0 is the row's first
     * TextView.
     */
    private fun texts(view: View) = view.allViews.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private fun idle() = ShadowLooper.idleMainLooper()
    private fun tap(view: View) = view.performClick().also { idle() }
    private fun rows(list: Int = R.id.recycler_workout) = activity.findViewById<ViewGroup>(list).children.toList()
    private fun tap(id: Int, row: Int) = tap(rows()[row].findViewById(id))
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun answer(button: Int) = tap(dialog().findViewById(button))
    private fun session(i: Int) = backend.getJSONArray("workouts").getJSONObject(i)
    /**
     * Indexes the first session's exercises as stored, so after a deletion the later indices shift
     * down.
     */
    private fun exercise(i: Int) = session(0).getJSONArray("exercises").getJSONObject(i)
    private fun open(title: String) = tap(rows(R.id.rv_diary).first { title in texts(it) })

    private fun finish(option: Int) {
        tap(activity.findViewById(R.id.btn_finish_workout))
        answer(option)
    }

    @Test
    fun listReloadAndFailedLoad() {
        open("Fuerza tren superior")
        assertEquals(listOf("Press de banca", "Remo con mancuerna", "Estiramiento de hombros"), rows().drop(1).map { texts(it)[0] })
        // Changed behind the app, so only a reload can show it.
        exercise(1).put("isCompleted", true)
        // setRefreshing(true) does not call the listener, so the test reads the private mListener
        // field and calls it as a swipe would.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_exercise)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertTrue(texts(rows()[2])[1].startsWith("Completado el"))
        nav.navigate(R.id.workoutFragment, WorkoutFragmentArgs(99, "-").toBundle())
        idle()
        assertEquals(activity.getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowActionsChangeTheRowsAndTheServer() {
        open("Fuerza tren superior")
        tap(R.id.btn_complete_exercise, 1)
        assertTrue(exercise(0).getBoolean("isCompleted"))
        assertTrue(texts(rows()[1])[1].startsWith("Completado el"))
        tap(R.id.btn_cancel_exercise, 2)
        answer(R.id.btn_result_2)
        assertEquals(2, exercise(1).getInt("idOption"))
        assertTrue(texts(rows()[2])[1].startsWith("Cancelado el"))
        tap(R.id.btn_delete_exercise, 3)
        // btn_result_2 keeps the row (four rows remain); btn_result_1 below confirms, leaving
        // three rows and two exercises in the session.
        answer(R.id.btn_result_2)
        assertEquals(4, rows().size)
        tap(R.id.btn_delete_exercise, 3)
        answer(R.id.btn_result_1)
        assertEquals(3, rows().size)
        assertEquals(2, session(0).getJSONArray("exercises").length())
        tap(rows()[1])
        assertTrue("Evnt_Tab_EntrenoDetalleScreen_Ejercicio" in FirebaseAnalytics.getInstance(activity).events)
    }

    @Test
    fun finishGoesBackCongratulatesByPermissionAndRefusesAgain() {
        open("Fuerza tren superior")
        // The option pressed sets the satisfaction: btn_result_3 gives "FINE", and btn_result_1
        // below gives "VERY_DIFFICULT".
        finish(R.id.btn_result_3)
        assertEquals("FINE", session(0).getString("satisfaction"))
        assertTrue(session(0).getBoolean("completed"))
        assertEquals(R.id.mainDiaryFragment, nav.currentDestination?.id)
        open("Cardio y core")
        finish(R.id.btn_result_2)
        assertTrue(activity.getString(R.string.txt_now_continue) in texts(dialog()))
        answer(R.id.btn_result_1)
        // Unfinished again: its finish completes the routine once more, now without permissions.
        session(0).put("finished", false)
        // getUser reads these flags on the app's next call.
        backend.getJSONObject("user").getJSONObject("centerPermission").put("canMemberEditWorkout", false).put("canMemberAssignWorkout", false)
        open("Fuerza tren superior")
        tap(R.id.btn_delete_exercise, 1)
        // Without edit permission, a delete shows this refusal text.
        assertTrue(activity.getString(R.string.txt_not_edit_session_permission) in texts(dialog()))
        finish(R.id.btn_result_1)
        assertEquals("VERY_DIFFICULT", session(0).getString("satisfaction"))
        assertTrue(activity.getString(R.string.txt_now_continue_without_permission) in texts(dialog()))
        answer(R.id.btn_result_close)
        assertEquals(R.id.mainDiaryFragment, nav.currentDestination?.id)
        open("Cardio y core")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_button_finish_workout).visibility)
        finish(R.id.btn_result_2)
        assertTrue(activity.isFinishing)
    }
}
