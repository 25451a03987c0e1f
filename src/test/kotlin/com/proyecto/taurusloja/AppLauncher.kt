/*
 * A test with no assertions: it starts MainActivity, lets the main looper run its posted work,
 * prints the visible texts and stops Koin so another test can start it.
 */
package com.proyecto.taurusloja

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** `mvn -q test -Dtest=AppLauncher [-Dbackend.data=PATH]`: starts MainActivity and prints the texts on screen. */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        print(activity.window.decorView)
        stopKoin()
    }

    /**
     * Walks the tree depth-first in child order; a TextView prints only when it and its ancestors
     * are visible.
     */
    private fun print(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
