// Stand-in for the store of the app's hidden secrets, which is not in this project. It holds no
// secret: the sign secret does not decrypt, so requests are signed with an empty secret.
package com.zenderen.secret;

public final class Secret {
    private Secret() {
    }

    public static String getSecretKey() {
        return "";
    }

    public static String getHttpSignSecret() {
        return "";
    }
}
