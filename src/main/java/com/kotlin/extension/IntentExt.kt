/*
 * Kotlin extensions that fill and launch Android activity intents. putExtraVararg copies
 * name/value pairs into an Intent, choosing the matching typed putExtra overload at runtime.
 * toActivity builds an explicit Intent for a class from those pairs and starts it from a Context.
 * The launch helpers start an existing Intent from a Context, or from an Activity or Fragment with
 * a request code for a result.
 */
package com.kotlin.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

@JvmName("putExtraVararg")
fun Intent.putExtraVararg(vararg extras: Pair<String, Any?>): Intent {
    // An empty vararg returns the same Intent untouched; otherwise that same Intent is filled in
    // place and returned, so calls can chain.
    if (extras.isEmpty()) return this
    return apply {
        for ((name, value) in extras) {
            // Branches are tried top to bottom, so their order picks the overload: a Bundle is
            // also Parcelable and a String is also a CharSequence, and each hits its more specific
            // branch first. A value matching no branch throws IllegalArgumentException, and the
            // pairs before it stay stored.
            when (value) {
                // A null value stores a null extra under the name.
                null -> putExtra(name, null as String?)
                is Bundle -> putExtra(name, value)
                is Boolean -> putExtra(name, value)
                is BooleanArray -> putExtra(name, value)
                is Byte -> putExtra(name, value)
                is ByteArray -> putExtra(name, value)
                is Char -> putExtra(name, value)
                is CharArray -> putExtra(name, value)
                is String -> putExtra(name, value)
                is CharSequence -> putExtra(name, value)
                is Double -> putExtra(name, value)
                is DoubleArray -> putExtra(name, value)
                is Float -> putExtra(name, value)
                is FloatArray -> putExtra(name, value)
                is Int -> putExtra(name, value)
                is IntArray -> putExtra(name, value)
                is Long -> putExtra(name, value)
                is LongArray -> putExtra(name, value)
                is Short -> putExtra(name, value)
                is ShortArray -> putExtra(name, value)
                is Parcelable -> putExtra(name, value)
                is Serializable -> putExtra(name, value)
                is Array<*> -> when {
                    value.isArrayOf<String>() -> putStringArrayListExtra(name, value as ArrayList<String>)
                    value.isArrayOf<CharSequence>() -> putCharSequenceArrayListExtra(name, value as ArrayList<CharSequence>)
                    value.isArrayOf<Parcelable>() -> putParcelableArrayListExtra(name, value as ArrayList<Parcelable>)
                }

                else -> throw IllegalArgumentException("Not support $value type ${value.javaClass}..")

            }
        }
    }
}

/**
 * Uses packageContext as the Intent's source and cls as its target, then starts it from the
 * receiver; e.g. passing "id" to 3 stores an Int extra named "id" with value 3.
 */
fun Context.toActivity(packageContext: Context?, cls: Class<*>, vararg extras: Pair<String, Any?>) =
        startActivity(Intent(packageContext, cls).putExtraVararg(*extras))

fun Context.toActivity(intent: Intent) = startActivity(intent)

fun Intent.launchActivity(context: Context) = context.startActivity(this)

/**
 * The result comes back to the activity's onActivityResult with reqCode.
 */
fun Intent.launchActivityForResult(activity: Activity, reqCode: Int) = activity.startActivityForResult(this, reqCode)

fun Intent.launchActivityForResult(fragment: Fragment, reqCode: Int) = fragment.startActivityForResult(this, reqCode)
