/*
 * Encrypts and decrypts with AES through the Cipher class, using string entry points that encode
 * text as UTF-8 and ciphertext as Base64. The two-argument methods use ECB mode with PKCS5 padding
 * and work in both directions. The three-argument methods use CBC mode with a caller-supplied IV
 * and only encrypt. Each call builds a fresh Cipher, so calls share no state and need no set
 * order.
 */
package com.quaroza.tigertradeintl.app.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESCipher {

    private const val charset = "UTF-8"

    private const val IV_STRING = "A-16-Byte-String"

    /**
     * aes加密字符串
     * @param content
     * @param key：密钥
     * @return：加密字符串
     */
    fun aesEncryptString(content: String, key: String): String {
        val bytes = content.toByteArray(charset(charset))
        val encryptedBytes = aesEncryptBytes(bytes, key.toByteArray(charset(charset)))
        // Base64.DEFAULT wraps lines and adds a trailing newline; aesDecryptString decodes with
        // the same flag, so output from here decodes back there.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    /**
     * aes解密字符串
     * @param content：加密字符串
     * @param key：AES密钥
     * @return：字符串
     */
    fun aesDecryptString(content: String, key: String): String {
        val bytes = Base64.decode(content, Base64.DEFAULT)
        // The key string must encode to 16, 24 or 32 UTF-8 bytes, or Cipher.init throws. A wrong
        // key or altered ciphertext usually fails the padding check in doFinal and throws.
        val decryptedBytes = aesDecryptBytes(bytes, key.toByteArray(charset(charset)))
        return String(decryptedBytes, charset(charset))
    }

    /**
     * aes加密
     * @param contentBytes
     * @param keyBytes
     * @return：byte[]
     */
    fun aesEncryptBytes(contentBytes: ByteArray, keyBytes: ByteArray): ByteArray {
        return cipherOperation(
            contentBytes,
            keyBytes,
            Cipher.ENCRYPT_MODE
        )
    }

    /**
     * aes解密
     * @param contentBytes
     * @param keyBytes
     * @return：byte[]
     */
    fun aesDecryptBytes(contentBytes: ByteArray, keyBytes: ByteArray): ByteArray {
        return cipherOperation(
            contentBytes,
            keyBytes,
            Cipher.DECRYPT_MODE
        )
    }

    private fun cipherOperation(
        contentBytes: ByteArray,
        keyBytes: ByteArray,
        mode: Int
    ): ByteArray {
        val secretKey = SecretKeySpec(keyBytes, "AES")
        val iv: IvParameterSpec = IvParameterSpec(IV_STRING.toByteArray(charset(charset)))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, secretKey)
        // PKCS5 padding always adds 1 to 16 bytes, so the output is the next multiple of 16 above
        // the input length: 5 bytes give 16, and 16 bytes give 32.
        return cipher.doFinal(contentBytes)
    }

    /**
     * aes加密字符串
     * @param content
     * @param key：密钥
     * @param vi：向量
     * @return：加密字符串
     */
    fun aesEncryptString(content: String, key: String, vi: String): String {
        val bytes = content.toByteArray(charset(charset))
        val encryptedBytes =
            aesEncryptBytes(bytes, key.toByteArray(charset(charset)), vi)
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    /**
     * aes加密
     * @param contentBytes
     * @param keyBytes
     * @param vi：向量
     * @return：byte[]
     */
    fun aesEncryptBytes(contentBytes: ByteArray, keyBytes: ByteArray, vi: String): ByteArray {
        return cipherOperation(
            contentBytes,
            keyBytes,
            Cipher.ENCRYPT_MODE,
            vi
        )
    }

    private fun cipherOperation(
        contentBytes: ByteArray,
        keyBytes: ByteArray,
        mode: Int,
        vi: String
    ): ByteArray {
        val secretKey = SecretKeySpec(keyBytes, "AES")
        // The vi string must encode to exactly 16 UTF-8 bytes, the AES block size, or init throws.
        val iv = IvParameterSpec(vi.toByteArray(charset(charset)))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, secretKey, iv)
        return cipher.doFinal(contentBytes)
    }
}
