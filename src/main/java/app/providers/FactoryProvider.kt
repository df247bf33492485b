package app.providers

import com.telraren.analytics.AmplitudeEventLogger
import com.telraren.chat.ChatRepository
import com.telraren.ui.onboarding.repository.AccountRepository
import dagger.internal.Factory
import javax.inject.Provider

class FactoryProvider(
    private val source: Any,
    private val index: Int
) : Factory<Any> {
    /**
     * Index 0 gives a ChatRepository over the AccountRepository that source, then a provider,
     * yields; any other index an AmplitudeEventLogger, and source is only a module tag.
     */
    override fun get(): Any = when (index) {
        0 -> ChatRepository((source as Provider<*>).get() as AccountRepository)
        else -> AmplitudeEventLogger()
    }
}
