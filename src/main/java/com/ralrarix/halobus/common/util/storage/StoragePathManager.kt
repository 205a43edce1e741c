package com.ralrarix.halobus.common.util.storage

import com.ralrarix.halobus.MainApplication
import java.io.File

/**
 * The app's own folders: cache for temporary files, files for kept data.
 */
class StoragePathManager private constructor() {

    fun getCacheFilePath(name: String): String = File(MainApplication.getInstance().cacheDir, name).absolutePath

    fun getDataFile(name: String): File = File(MainApplication.getInstance().filesDir, name)

    companion object {
        private val instance = StoragePathManager()

        @JvmStatic
        fun getInstance(): StoragePathManager = instance
    }
}
