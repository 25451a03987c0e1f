/*
 * Repository contracts resolved through AppBindings. Only UserRepository declares members, and it
 * returns the User and regional settings directly rather than wrapped in Result.
 */
package app.core.domain.repository

import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.User

interface Repository

interface RemoteRepository

interface AuthRepository

interface UserRepository {
    fun getUser(): User

    fun getRegionalConfigurationData(): RegionalConfigurationDataSettings
}

interface SessionStore

interface SettingsRepository

interface CacheSource

interface ConfigRepository
