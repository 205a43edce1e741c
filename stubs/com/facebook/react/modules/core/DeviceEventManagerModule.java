// Stand-in for React Native, whose served package can't run here (its bridge loads Android native
// libraries): just the members the app uses. The emitter records what it is sent.
package com.facebook.react.modules.core;

import java.util.ArrayList;
import java.util.List;

public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }

    public static final class Recorder implements RCTDeviceEventEmitter {
        public final List<Object[]> events = new ArrayList<>();

        @Override
        public synchronized void emit(String eventName, Object data) {
            events.add(new Object[]{eventName, data});
        }
    }
}
