/*
 * Checks that MainActivity starts on the default data. After the main looper runs, the loading
 * frame is gone and the diary shows its four entries. The Koin definitions used by the
 * questionnaire flow also resolve.
 */
package com.proyecto.taurusloja

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.data.repository.impl.QuestionnaireRepositoryImpl
import app.core.domain.repository.LocalDataSource
import app.core.domain.usecase.QuestionnaireUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Collects every TextView depth-first whether shown or not, so a hidden view with the right
     * text also passes.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun diaryShowsTheDataFileEntries() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted work so loading has finished before the frame's visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frame_loading).visibility)
        val shown = texts(activity.window.decorView)
        // Each entry is passed as its own assertion message, so a failure names the one missing.
        listOf("Fuerza tren superior", "Cardio y core", "Cuestionario de salud", "Cita de inducción")
            .forEach { assertTrue(it, it in shown) }
    }

    @Test
    fun appModulesDefinitionsResolve() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // GlobalContext.get needs a started Koin, which this test relies on MainActivity's setup
        // to provide.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<LocalDataSource>())
        assertNotNull(koin.get<QuestionnaireRepositoryImpl>())
        assertNotNull(koin.get<QuestionnaireUseCase>())
    }
}
