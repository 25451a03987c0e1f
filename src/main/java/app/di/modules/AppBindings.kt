/*
 * Koin module that wires the app. It holds one shared ApiService, repository implementations built
 * afresh on each lookup, and the view models, whose constructor arguments Koin resolves by type
 * from the loaded definitions.
 */
package app.di.modules

import app.core.common.util.resources.ResourceProvider
import app.core.data.repository.impl.AuthRepositoryImpl
import app.core.data.repository.impl.CacheSourceImpl
import app.core.data.repository.impl.ConfigRepositoryImpl
import app.core.data.repository.impl.RemoteRepositoryImpl
import app.core.data.repository.impl.RepositoryImpl
import app.core.data.repository.impl.SessionStoreImpl
import app.core.data.repository.impl.SettingsRepositoryImpl
import app.core.data.repository.impl.UserRepositoryImpl
import app.core.domain.repository.ApiService
import app.core.domain.repository.AuthRepository
import app.core.domain.repository.CacheSource
import app.core.domain.repository.ConfigRepository
import app.core.domain.repository.RemoteRepository
import app.core.domain.repository.Repository
import app.core.domain.repository.SessionStore
import app.core.domain.repository.SettingsRepository
import app.core.domain.repository.UserRepository
import app.exercise.filter.AddOrReplaceViewModel
import app.feature.training.session.viewmodel.WorkoutViewModel
import app.feature.training.session.workout.WorkoutFragmentArgs
import app.workout.details.WorkoutDetailsViewModel
import com.zalnerix.diary.viewmodel.MainDiaryViewModel
import com.zalnerix.inductionassistant.viewmodel.InductionAssistantViewModel
import com.zalnerix.questionnaires.viewmodel.QuestionnaireViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import stubs.BackendStandIn

/** Everything that AppModules' definitions and the screens resolve: the server replacement, repositories, view models. */
object AppBindings {
    val module: Module = module {
        // single: load() runs once, on first resolution, and every consumer shares that ApiService
        // instance.
        single<ApiService> { BackendStandIn.load() }
        // factory: each lookup builds a new instance.
        factory<Repository> { RepositoryImpl() }
        factory<RemoteRepository> { RemoteRepositoryImpl() }
        factory<AuthRepository> { AuthRepositoryImpl() }
        // The inner get() resolves the shared ApiService above.
        factory<UserRepository> { UserRepositoryImpl(get()) }
        factory<SessionStore> { SessionStoreImpl() }
        factory<SettingsRepository> { SettingsRepositoryImpl() }
        factory<CacheSource> { CacheSourceImpl() }
        factory<ConfigRepository> { ConfigRepositoryImpl() }
        // androidContext() requires Koin to have been started with an Android context; otherwise
        // resolving this throws.
        factory { ResourceProvider(androidContext()) }
        viewModel { MainDiaryViewModel(get()) }
        viewModel { QuestionnaireViewModel(get()) }
        // WorkoutFragmentArgs is a runtime parameter, so the screen must supply it with
        // parametersOf. The two get() calls resolve the UserRepository and ApiService that match
        // WorkoutViewModel's constructor.
        viewModel { (args: WorkoutFragmentArgs) -> WorkoutViewModel(args, get(), get()) }
        viewModel { InductionAssistantViewModel(get()) }
        viewModel { WorkoutDetailsViewModel(get(), get()) }
        // Receives the shared ApiService.
        viewModel { AddOrReplaceViewModel(get()) }
    }
}
