// Stand-in for Walle's channel reader, which no registry serves: no channel is packed into an APK
// built here, so it always answers the default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
