/*
 * Built from a Context, a ResourceProvider, a Repository and a ConfigRepository; declares no
 * members.
 */
package app.core.data.repository.impl

import android.content.Context
import app.core.common.util.resources.ResourceProvider
import app.core.domain.repository.ConfigRepository
import app.core.domain.repository.Repository

class QuestionnaireRepositoryImpl(
    context: Context,
    resourceProvider: ResourceProvider,
    repository: Repository,
    configRepository: ConfigRepository
)
