/*
 * Concrete classes behind the repository interfaces that AppBindings hands out. UserRepositoryImpl
 * is the only one with behaviour. The rest implement interfaces that declare no members, so they
 * carry no state.
 */
package app.core.data.repository.impl

import app.core.domain.repository.ApiService
import app.core.domain.repository.AuthRepository
import app.core.domain.repository.CacheSource
import app.core.domain.repository.ConfigRepository
import app.core.domain.repository.RemoteRepository
import app.core.domain.repository.Repository
import app.core.domain.repository.SessionStore
import app.core.domain.repository.SettingsRepository
import app.core.domain.repository.UserRepository

class RepositoryImpl : Repository

class RemoteRepositoryImpl : RemoteRepository

class AuthRepositoryImpl : AuthRepository

/** The member and the club's settings, as the server gives them. */
class UserRepositoryImpl(private val api: ApiService) : UserRepository {
    /**
     * Forwards to the ApiService it was built with and returns the User as is, so each call
     * reaches the service.
     */
    override fun getUser() = api.getUser()

    /**
     * Same pass-through for the regional settings.
     */
    override fun getRegionalConfigurationData() = api.getRegionalConfigurationData()
}

class SessionStoreImpl : SessionStore

class SettingsRepositoryImpl : SettingsRepository

class CacheSourceImpl : CacheSource

class ConfigRepositoryImpl : ConfigRepository
