package app.analytics2

import app.plugin.PluginBase
import app.state.Identity
import app.state.Repo
import com.amplitude.core.Amplitude
import kotlin.concurrent.read

/**
 * Plugin that writes the user and device IDs of an Amplitude instance into the identity store of
 * the [Repo] registered under the instance's name, and keeps them up to date when they change.
 */
class ConnectorPlugin : PluginBase() {

    lateinit var connector: Repo

    override fun setup(amplitude: Amplitude) {
        super.setup(amplitude)

        // setup must run first: setUserId and setDeviceId read connector, and a lateinit property
        // throws while still unset.
        connector = Repo.getInstance(amplitude.configuration.instanceName)

        connector.identityStore.setIdentity(
            Identity(amplitude.store.userId, amplitude.store.deviceId)
        )
    }

    override fun setUserId(userId: String?) {
        val store = connector.identityStore
        // The current identity is copied so only the changed ID is replaced and the other keeps
        // its stored value.
        val identity = store.lock.read { store.identity }
        store.setIdentity(identity.copy(userId = userId))
    }

    override fun setDeviceId(deviceId: String?) {
        val store = connector.identityStore
        val identity = store.lock.read { store.identity }
        store.setIdentity(identity.copy(deviceId = deviceId))
    }

    override fun reset(amplitude: Amplitude) { }
}
