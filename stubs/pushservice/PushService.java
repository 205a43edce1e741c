// Stand-in for the push service the app's push client registers with, which can't be had here:
// it gives each app on this device one token.
package pushservice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushService {
    public static final String CHANNEL = "standin";
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private PushService() {
    }

    public static String register(String packageName) {
        return tokens.computeIfAbsent(packageName, name -> UUID.randomUUID().toString());
    }
}
