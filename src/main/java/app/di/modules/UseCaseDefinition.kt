/*
 * Koin factory function that builds a QuestionnaireUseCase from nine dependencies, each resolved
 * by type in the requesting scope; the definition parameters are ignored.
 */
package app.di.modules

import app.core.domain.repository.ApiService
import app.core.domain.repository.AuthRepository
import app.core.domain.repository.CacheSource
import app.core.domain.repository.LocalDataSource
import app.core.domain.repository.Repository
import app.core.domain.repository.RemoteRepository
import app.core.domain.repository.SessionStore
import app.core.domain.repository.SettingsRepository
import app.core.domain.repository.UserRepository
import app.core.domain.usecase.QuestionnaireUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UseCaseDefinition : (Scope, DefinitionParameters) -> QuestionnaireUseCase {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): QuestionnaireUseCase {
        // Argument order must match the QuestionnaireUseCase constructor. The LocalDataSource can
        // come from ContextDefinition in the same module, and because that is a factory, each call
        // here builds a new one. Any type below without a reachable definition makes resolution
        // fail.
        return QuestionnaireUseCase(
                scope.get<Repository>(),
                scope.get<RemoteRepository>(),
                scope.get<ApiService>(),
                scope.get<LocalDataSource>(),
                scope.get<AuthRepository>(),
                scope.get<UserRepository>(),
                scope.get<SessionStore>(),
                scope.get<SettingsRepository>(),
                scope.get<CacheSource>()
        )
    }
}
