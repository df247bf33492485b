// Stand-in for the device's push registration with Firebase Cloud Messaging, which the host
// (Robolectric, no Google servers) can't reach. Firebase Messaging (the served library) asks an
// instance-id component for the device's token when one is registered; this one hands out a token
// made on the device, once per app instance, as the registration service would. Listed in the
// manifest's ComponentDiscoveryService beside the library registrars a merged manifest holds.
package fcm;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class DeviceTokenRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(
                Component.builder(FirebaseInstanceIdInternal.class).factory(container -> new DeviceToken()).build());
    }

    static final class DeviceToken implements FirebaseInstanceIdInternal {
        private final String id = UUID.randomUUID().toString();
        private String token = "device-" + UUID.randomUUID();

        @Override
        public String getId() {
            return id;
        }

        @Override
        public synchronized String getToken() {
            return token;
        }

        @Override
        public Task<String> getTokenTask() {
            return Tasks.forResult(getToken());
        }

        @Override
        public synchronized void deleteToken(String senderId, String scope) {
            token = "device-" + UUID.randomUUID();
        }

        @Override
        public void addNewTokenListener(NewTokenListener listener) {
        }
    }
}
