package app.common.result

import com.telraren.repositories.network.configs.TelrarenEnvironment

/**
 * The backend environment used while the "epasses" preference app_environment is unset.
 */
object DefaultEnvironment {
    @JvmField
    val environment: TelrarenEnvironment = TelrarenEnvironment.PROD

    // The same environment under the names callers use.
    @JvmField
    val DEFAULT: TelrarenEnvironment = environment
    @JvmField
    val value: TelrarenEnvironment = environment
    @JvmField
    val CURRENT: TelrarenEnvironment = environment
}
