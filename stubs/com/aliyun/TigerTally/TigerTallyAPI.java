// Stand-in for the TigerTally risk-control SDK, which no registry serves: vmpSign signs with
// SHA-256 of the sign type and the data, in hex.
package com.aliyun.TigerTally;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TigerTallyAPI {
    private TigerTallyAPI() {
    }

    public static String vmpSign(int type, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((byte) type);
            if (data != null) {
                digest.update(data);
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : digest.digest()) {
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
