package app.core.domain.repository

interface Repository

interface RemoteRepository

interface AuthRepository

interface UserRepository

interface SessionStore

interface SettingsRepository

interface CacheSource

interface ConfigRepository
