// Stand-in for the MSA OAID SDK (the phone vendor's id service), which no registry serves.
// This machine has no such service: its answer is the system property msa.oaid. Unset, the device
// is "not supported".
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isGetOAID, IdentifierListener listener) {
        final String oaid = System.getProperty("msa.oaid");
        if (oaid == null) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.onSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }
}
