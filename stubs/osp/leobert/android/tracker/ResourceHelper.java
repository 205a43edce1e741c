// Stand-in for the tracker library, which no registry serves: resource names from the context.
package osp.leobert.android.tracker;

import android.content.Context;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getResourceEntryName(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }
}
