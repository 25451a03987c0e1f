/*
 * Koin factory function that builds a LocalDataSource from the Context found in the requesting
 * scope; the definition parameters go unused.
 */
package app.di.modules

import android.content.Context
import app.core.domain.repository.LocalDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextDefinition : (Scope, DefinitionParameters) -> LocalDataSource {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LocalDataSource {
        return LocalDataSource(scope.get<Context>())
    }
}
