// Stand-in for the MSA OAID SDK (the phone vendor's id service), which no registry serves.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    /** The SDK's own loading; the stand-in has nothing to load. */
    public static void InitEntry(Context context) {
    }
}
