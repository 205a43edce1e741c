package com.ralrarix.halobus.common.ui.selectimg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.ralrarix.halobus.MainApplication
import java.io.File

/**
 * Writes a picture as JPEG into a new file and gives its [width, height], or null when it is no
 * picture or can't be read. Compressed: at most MAX_SIDE pixels on its longer side, at QUALITY;
 * otherwise at its own size and full quality.
 */
object FileUtils {
    private const val MAX_SIDE = 1280
    private const val QUALITY = 80

    @JvmStatic
    fun compressUriToNewPath(uri: Uri, newFile: File): IntArray? = writeJpeg(decode(uri), newFile, true)

    @JvmStatic
    fun compressLocalPicToNewPath(file: File, newFile: File): IntArray? =
        writeJpeg(BitmapFactory.decodeFile(file.path), newFile, true)

    @JvmStatic
    fun compressUriToNewPathWithOutCompose(uri: Uri, newFile: File): IntArray? = writeJpeg(decode(uri), newFile, false)

    @JvmStatic
    fun compressLocalPicToNewPathWithoutCompose(file: File, newFile: File): IntArray? =
        writeJpeg(BitmapFactory.decodeFile(file.path), newFile, false)

    private fun decode(uri: Uri): Bitmap? = runCatching {
        MainApplication.getInstance().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()

    private fun writeJpeg(bitmap: Bitmap?, newFile: File, compress: Boolean): IntArray? {
        bitmap ?: return null
        val scale = if (compress) minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)) else 1f
        val picture = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true
        )
        newFile.outputStream().use {
            picture.compress(Bitmap.CompressFormat.JPEG, if (compress) QUALITY else 100, it)
        }
        return intArrayOf(picture.width, picture.height)
    }
}
