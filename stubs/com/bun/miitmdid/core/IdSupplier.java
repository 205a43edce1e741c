// Stand-in for the MSA OAID SDK, which no registry serves: the ids the service answers.
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
