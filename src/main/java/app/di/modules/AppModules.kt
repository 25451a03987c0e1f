/*
 * Builds one Koin module that registers three definitions as factories, so every lookup creates a
 * new instance.
 */
package app.di.modules

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {

    val module: Module = module {
        factory(definition = ContextDefinition)
        factory(definition = ServiceDefinition)
        factory(definition = UseCaseDefinition)
    }
}
