/*
 * Builds a key "receiverEntryName_idEntryName" from the entry names of two resource IDs.
 */
package osp.leobert.android.tracker

import android.content.Context

fun Int.idKey(id: Int, context: Context): String {

    return String.format("%s_%s", ResourceHelper.getResourceEntryName(context, this), ResourceHelper.getResourceEntryName(context, id))
}
