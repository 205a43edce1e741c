// Stand-in for React Native, whose served package can't run here (its bridge loads Android native
// libraries): just the members the app uses. The activity starts the host's React context; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager()
                .createReactContextInBackground();
    }
}
