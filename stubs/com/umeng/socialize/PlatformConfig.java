// Stand-in for Umeng's share SDK, which no registry serves: it keeps what it is given.
package com.umeng.socialize;

public final class PlatformConfig {
    public static String qqZoneId;
    public static String qqZoneKey;
    public static String qqFileProvider;

    private PlatformConfig() {
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
