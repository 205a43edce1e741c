package com.zenderen.android.http

import retrofit2.Invocation

/**
 * A null receiver gives "null"; otherwise e.g. "com.x.Api.get() ignore param", never the
 * arguments.
 */
fun Invocation?.tagString(): String {
    if (this == null) {
        return "null"
    }

    val invocation = this
    return String.format(
        "%s.%s() ignore param", invocation.method().declaringClass.name,
        invocation.method().name
    )
}
