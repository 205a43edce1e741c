/*
 * Labels a Retrofit invocation with its declaring class and method name, leaving out arguments.
 */
package com.zenderen.android.http

import retrofit2.Invocation

fun Invocation?.tagString(): String {
    if (this == null) {
        return "null"
    }

    return String.format(
        "%s.%s() ignore param", method().declaringClass.name,
        method().name
    )
}
