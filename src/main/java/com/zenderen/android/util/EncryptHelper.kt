package com.zenderen.android.util

import android.util.Base64
import java.io.File
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Keeps AES keys in a key store file; a null file means the app's own, a null password an empty
 * one.
 */
object EncryptHelper {

    @JvmStatic
    fun hashKeyName(name: String): String? = Md5.calculateMD5(name)

    private fun storeFile(file: File?) =
        file ?: File(ApplicationContext.getApplicationContext()!!.filesDir, "secret.keystore")

    private fun loadStore(file: File, password: CharArray): KeyStore =
        KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            if (file.exists()) file.inputStream().use { load(it, password) } else load(null, password)
        }

    @JvmStatic
    fun loadKeyFromKeystore(alias: String, file: File?, password: CharArray?): SecretKey? {
        val pass = password ?: CharArray(0)
        return loadStore(storeFile(file), pass).getKey(alias, pass) as SecretKey?
    }

    @JvmStatic
    fun saveKeyInKeystore(file: File?, password: CharArray?, alias: String, key: SecretKey) {
        val pass = password ?: CharArray(0)
        val target = storeFile(file)
        val store = loadStore(target, pass)
        store.setEntry(alias, KeyStore.SecretKeyEntry(key), KeyStore.PasswordProtection(pass))
        target.outputStream().use { store.store(it, pass) }
    }

    object AesHelper {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

        /**
         * A 128-bit AES key made from the SHA-256 of the text.
         */
        @JvmStatic
        fun getKey(text: String): SecretKey =
            SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()), 0, 16, "AES")

        /**
         * data is Base64 of the 16-byte IV followed by the cipher text.
         */
        @JvmStatic
        fun decrypt(data: String, key: SecretKey): String {
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes, 0, 16))
            return String(cipher.doFinal(bytes, 16, bytes.size - 16))
        }
    }
}
