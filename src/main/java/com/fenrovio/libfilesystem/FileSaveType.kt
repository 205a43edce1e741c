package com.fenrovio.libfilesystem

import androidx.annotation.StringDef

/**
 * The file types that can be saved to public storage; the type is also the extension.
 */
@StringDef("apk", "jpg", "png", "gif", "mp4")
@Retention(AnnotationRetention.SOURCE)
annotation class FileSaveType
