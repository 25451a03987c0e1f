/*
 * Questionnaire operations for the screens, each passing straight to ApiService and returning its
 * Result unchanged. The constructor needs all nine dependencies to build one, but the methods
 * reach only apiService.
 */
package app.core.domain.usecase

import app.core.domain.repository.ApiService
import app.core.domain.repository.AuthRepository
import app.core.domain.repository.CacheSource
import app.core.domain.repository.LocalDataSource
import app.core.domain.repository.RemoteRepository
import app.core.domain.repository.Repository
import app.core.domain.repository.SessionStore
import app.core.domain.repository.SettingsRepository
import app.core.domain.repository.UserRepository

class QuestionnaireUseCase(
    repository: Repository,
    remoteRepository: RemoteRepository,
    private val apiService: ApiService,
    localDataSource: LocalDataSource,
    authRepository: AuthRepository,
    userRepository: UserRepository,
    sessionStore: SessionStore,
    settingsRepository: SettingsRepository,
    cacheSource: CacheSource
) {
    fun getQuestionnaireForm(id: Int) = apiService.getQuestionnaireForm(id)

    /**
     * The answers map goes through untouched, so an empty map is sent as is.
     */
    fun sendAnswers(id: Int, answers: Map<Int, String>) = apiService.sendQuestionnaireAnswers(id, answers)

    fun getInductionForm() = apiService.getInductionForm()
}
