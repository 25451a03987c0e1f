/*
 * Koin factory function that builds a QuestionnaireRepositoryImpl from a Context,
 * ResourceProvider, Repository and ConfigRepository resolved in the requesting scope, ignoring the
 * definition parameters.
 */
package app.di.modules

import android.content.Context
import app.core.common.util.resources.ResourceProvider
import app.core.data.repository.impl.QuestionnaireRepositoryImpl
import app.core.domain.repository.ConfigRepository
import app.core.domain.repository.Repository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceDefinition : (Scope, DefinitionParameters) -> QuestionnaireRepositoryImpl {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): QuestionnaireRepositoryImpl {
        // Every argument is resolved by type, so each of these types needs a definition reachable
        // from this scope.
        return QuestionnaireRepositoryImpl(
                scope.get<Context>(),
                scope.get<ResourceProvider>(),
                scope.get<Repository>(),
                scope.get<ConfigRepository>()
        )
    }
}
