package com.ralrarix.halobus.push

/**
 * The ext of a notification's uri: where the app goes.
 */
class JumpData(val jumpUrl: String? = null)
