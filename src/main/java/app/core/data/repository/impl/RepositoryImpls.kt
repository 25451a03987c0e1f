package app.core.data.repository.impl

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

class UserRepositoryImpl : UserRepository

class SessionStoreImpl : SessionStore

class SettingsRepositoryImpl : SettingsRepository

class CacheSourceImpl : CacheSource

class ConfigRepositoryImpl : ConfigRepository
