/*
 * Drives the questionnaire screens of MainActivity and the induction assistant under Robolectric.
 * It reads what the user sees through view ids and acts through clicks, calling settle() after
 * each step so queued main-looper work has run before any assertion. The backend is the
 * BackendStandIn held in the global Koin context, and the save test reads that object's JSON back
 * to see what the form sent. tearDown has to run after every test so that neither the Koin context
 * nor a chosen data file carries over.
 */
package com.zalnerix.questionnaires

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.domain.repository.ApiService
import app.questionnaire.ui.form.QuestionnaireFragmentArgs
import com.google.android.material.tabs.TabLayout
import com.proyecto.taurusloja.MainActivity
import com.proyecto.taurusloja.R
import com.zalnerix.inductionassistant.ui.InductionAssistantActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
    private lateinit var activity: Activity

    @After
    fun tearDown() {
        stopKoin()
        // BackendStandIn.load falls back to stubs/backend.json when this property is absent, so
        // clearing it undoes the file chosen by onePageFormSavesAtOnce.
        System.clearProperty("backend.data")
    }

    /**
     * Advances the main looper's clock by two seconds and runs every task due by then, so delayed
     * posts run as well as immediate ones.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    /**
     * isShown is true only when the view and every ancestor are VISIBLE and the view is attached,
     * so a view under a hidden parent counts as not shown.
     */
    private fun shown(id: Int) = view<View>(id).isShown
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun click(id: Int) = view<View>(id).performClick().also { settle() }

    private fun openQuestionnaire() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Only rows the RecyclerView has laid out are its children, so the entry must be among
        // them; first throws NoSuchElementException when no title matches.
        view<RecyclerView>(R.id.rv_diary).children
            .first { it.findViewById<TextView>(R.id.tv_entry_title).text == "Cuestionario de salud" }.performClick()
        settle()
    }

    /**
     * Collects every view under the pager whose text contains option, ignoring case; single()
     * fails unless exactly one matches, so each option a test picks must be unique among the
     * pager's attached pages.
     */
    private fun answer(option: String) = ArrayList<View>().apply {
        view<View>(R.id.form_viewpager).findViewsWithText(this, option, View.FIND_VIEWS_WITH_TEXT)
    }.single().performClick().also { settle() }

    @Test
    fun opensOnFirstPage() {
        openQuestionnaire()
        assertEquals("Antecedentes", text(R.id.tv_name_page_form))
        assertTrue(shown(R.id.tv_description_page_form))
        assertFalse(shown(R.id.btn_form_left))
        assertEquals("Siguiente", text(R.id.btn_form_right))
    }

    @Test
    fun onePageFormSavesAtOnce() {
        // Set before the activity is built; BackendStandIn.load reads its data file path from this
        // property.
        System.setProperty("backend.data", "src/test/resources/one-page-questionnaire.json")
        openQuestionnaire()
        assertFalse(shown(R.id.page_indicator_form))
        assertEquals("Guardar", text(R.id.btn_form_right))
        // The only page offers an enabled save before any answer is given.
        assertTrue(view<View>(R.id.btn_form_right).isEnabled)
    }

    @Test
    fun nextAndBackMoveOnePage() {
        openQuestionnaire()
        click(R.id.btn_form_right)
        assertEquals("Hábitos", text(R.id.tv_name_page_form))
        assertFalse(shown(R.id.tv_description_page_form))
        assertTrue(shown(R.id.btn_form_left))
        assertEquals("Siguiente", text(R.id.btn_form_right))
        // The third page is the last, so its right button becomes "Guardar".
        click(R.id.btn_form_right)
        assertEquals("Objetivos", text(R.id.tv_name_page_form))
        assertEquals("Guardar", text(R.id.btn_form_right))
        click(R.id.btn_form_left)
        assertEquals("Hábitos", text(R.id.tv_name_page_form))
    }

    @Test
    fun saveNeedsEveryRequiredAnswerThenStoresThem() {
        openQuestionnaire()
        answer("No tengo lesiones")
        click(R.id.btn_form_right)
        // Two clicks reach the last page, where save stays disabled while required questions are
        // unanswered.
        click(R.id.btn_form_right)
        val save = view<View>(R.id.btn_form_right)
        assertFalse(save.isEnabled)
        answer("Ganar fuerza")
        // The second page's required question is still open, so answering the last page is not
        // enough.
        assertFalse(save.isEnabled)
        click(R.id.btn_form_left)
        answer("2-3")
        click(R.id.btn_form_right)
        assertTrue(save.isEnabled)
        click(R.id.btn_form_right)
        val stored = (GlobalContext.get().get<ApiService>() as BackendStandIn).data.getJSONArray("questionnaires").getJSONObject(0)
        // Keys are question ids as strings, listed in the order the answers were given (4 before
        // 3), so this exact-string comparison also depends on that order being kept.
        assertEquals("""{"1":"No tengo lesiones","4":"Ganar fuerza","3":"2-3"}""", stored.getJSONObject("answers").toString())
        assertTrue(stored.getBoolean("done") && shown(R.id.rv_diary))
    }

    @Test
    fun inductionPagerTakesEachPageHeight() {
        activity = Robolectric.buildActivity(InductionAssistantActivity::class.java).setup().get()
        settle()
        view<RecyclerView>(R.id.rv_induction_steps).getChildAt(0).performClick()
        settle()
        val pager = view<ViewPager2>(R.id.induction_viewpager)
        val first = pager.layoutParams.height
        // A drag of -100 px moves toward the next page without changing the current item, and the
        // height must stay the first page's while it lasts.
        pager.beginFakeDrag()
        pager.fakeDragBy(-100f)
        settle()
        assertEquals(first, pager.layoutParams.height)
        pager.endFakeDrag()
        pager.currentItem = 1
        settle()
        // After the switch the pager takes the second page's height, expected to be larger than
        // the first, non-zero one.
        assertTrue(first > 0 && pager.layoutParams.height > first)
        assertEquals("", view<TabLayout>(R.id.page_indicator_induction).getTabAt(1)!!.text)
    }

    @Test
    fun argsRejectMissingAndNullQuestionnaire() {
        // Unlike the empty Bundle, where the key is missing, this one holds the key with a null
        // value.
        val nullArgument = Bundle().apply { putSerializable("questionnaireSelected", null) }
        // Pairs each Bundle with the part of the IllegalArgumentException message that fromBundle
        // is expected to give.
        for ((arguments, message) in listOf(Bundle() to "Required argument", nullArgument to "null value"))
            assertTrue(assertThrows(IllegalArgumentException::class.java) { QuestionnaireFragmentArgs.fromBundle(arguments) }
                .message!!.contains(message))
    }
}
