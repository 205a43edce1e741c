// Stand-in for React Native, whose served package can't run here (its bridge loads Android native
// libraries): just the members the app uses. A map is a plain HashMap of strings.
package com.facebook.react.bridge;

import java.util.HashMap;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new Map();
    }

    private static final class Map extends HashMap<String, String> implements WritableMap {
        @Override
        public String getString(String name) {
            return get(name);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }
    }
}
