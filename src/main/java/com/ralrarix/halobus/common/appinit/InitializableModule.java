package com.ralrarix.halobus.common.appinit;

import android.app.Application;

/**
 * A part of the app that MainApplication sets going at start.
 */
public interface InitializableModule {
    void initialize(Application application);

    String moduleName();
}
