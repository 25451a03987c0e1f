package app.core.domain.repository

import app.common.result.Result
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.User
import com.zalnerix.common.entities.api.diary.DiaryEntry

/** The app's contract with its server: one member per call that a view model makes. */
interface ApiService {
    fun getDiary(): Result<List<DiaryEntry>>

    fun getUser(): User

    fun getRegionalConfigurationData(): RegionalConfigurationDataSettings
}
