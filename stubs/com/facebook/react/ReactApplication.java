// Stand-in for React Native, whose served package can't run here (its bridge loads Android native
// libraries): just the members the app uses.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
