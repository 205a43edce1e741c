// Stand-in for the MSA OAID SDK, which no registry serves: the answer to InitSdk.
package com.bun.miitmdid.core;

public interface IdentifierListener {
    void onSupport(boolean support, IdSupplier supplier);
}
