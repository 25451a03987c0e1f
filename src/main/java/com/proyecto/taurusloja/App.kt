/*
 * Starts Koin once per process with the application context and both modules, before any screen
 * resolves a dependency.
 */
package com.proyecto.taurusloja

import android.app.Application
import app.di.modules.AppBindings
import app.di.modules.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // The fragments' viewModel() lookups resolve from these modules.
        startKoin {
            androidContext(this@App)
            modules(AppModules.module, AppBindings.module)
        }
    }
}
