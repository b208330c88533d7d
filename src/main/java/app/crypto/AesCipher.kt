/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The IV and key arrive as
 * strings in which every character is one code unit higher than the real value. encrypt and
 * decrypt first undo that shift with CharShifter.unshift, then check the lengths with
 * isValidParams, then run a new Cipher instance on each call. encryptToHex and decryptFromHex wrap
 * these two methods with hex conversion through Md5Utils, and bytesToString turns the decrypted
 * bytes back into text. Invalid parameters or a cipher exception give null.
 */
package app.crypto

import android.text.TextUtils
import app.log.Logger2
import com.dordenia.common.utils.Md5Utils
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 1.使用AES/CBC加密，
 * 2.使用分配的字符偏移向量处理方式
 */
object AesCipher {
    const val TRANSFORMATION = "AES/CBC/PKCS5Padding";
    const val ALGORITHM = "AES";

    /**
     * AES加密
     *
     * @param ivParamString 向量参数（16长度+偏移量(+1)）
     * @param secretKeyString 秘钥参数（16或24或32长度+偏移量(+1)）
     * @param sourceString 原始数据
     */
    fun encrypt(sourceString: String?, ivParamString: String, secretKeyString: String): ByteArray? {
        if (sourceString.isNullOrEmpty()) {
            return null
        }
        // The parameters are stored shifted by +1 per character, so for example "2B" unshifts to
        // "1A". An empty parameter unshifts to null, and the check below rejects it.
        val ivString = CharShifter.unshift(ivParamString)
        val secretString = CharShifter.unshift(secretKeyString)

        // After unshifting, the IV must be 16 characters and the key must be 16, 24 or 32
        // characters. Otherwise the method returns null before any cipher work starts.
        if (ivString == null || secretString == null || !isValidParams(ivString, secretString)) {
            return null
        }
        var sourceBytes: ByteArray? = null
        try {
            // Kotlin's toByteArray encodes in UTF-8, so the character lengths checked above equal
            // the byte lengths only for ASCII characters.
            val keySpec = SecretKeySpec(secretString.toByteArray(), ALGORITHM)
            val ivParam = IvParameterSpec(ivString.toByteArray())
            val cipher: Cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam)
            // If init or doFinal throws, sourceBytes stays null and the method returns null.
            sourceBytes = cipher.doFinal(sourceString.toByteArray())
        } catch (e: Exception) {
        }
        return sourceBytes
    }

    /**
     * AES解密
     *
     * @param ivParamString 向量参数（16长度+偏移量(+1)）
     * @param secretKeyString 秘钥参数（16或24或32长度+偏移量(+1)）
     * @param bytes 待解密的数据
     */
    fun decrypt(bytes: ByteArray?, ivParamString: String, secretKeyString: String): ByteArray? {
        if (bytes == null) {
            return null
        }
        // The IV and key go through the same unshift and validation as in encrypt, so one pair of
        // stored strings serves both directions.
        val ivString = CharShifter.unshift(ivParamString)
        val secretString = CharShifter.unshift(secretKeyString)
        if (ivString == null || secretString == null || !isValidParams(ivString, secretString)) {
            return null
        }
        var sourceBytes: ByteArray? = null
        try {
            val keySpec = SecretKeySpec(secretString.toByteArray(), ALGORITHM)
            val ivParam = IvParameterSpec(ivString.toByteArray())
            val cipher: Cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam)
            sourceBytes = cipher.doFinal(bytes)
        } catch (e: Exception) {
        }
        return sourceBytes
    }

    /**
     * AES解密，主要用于解析编码后的密文，按照encode(aes(sourceString))的方式
     *
     * @param ivParamString 向量参数（16长度+偏移量(+1)）
     * @param secretKeyString 秘钥参数（16或24或32长度+偏移量(+1)）
     * @param sourceString 编码后的密文
     */
    fun decryptFromHex(sourceString: String?, ivParamString: String, secretKeyString: String): String? {
        if (TextUtils.isEmpty(sourceString)) {
            return null
        }
        // The !! cannot fail here because TextUtils.isEmpty has already ruled out null.
        val decryptBytes = decrypt(Md5Utils.hexToBytes(sourceString!!), ivParamString, secretKeyString)
        // The plaintext is decoded with the platform default charset, while encrypt encoded it
        // with UTF-8. The text round-trips unchanged only when those two charsets agree.
        return bytesToString(decryptBytes)
    }

    /**
     * AES加密，主要输出编码后的密文
     *
     * @param sourceString 原始数据
     * @param ivParamString 向量参数（16长度+偏移量(+1)）
     * @param secretKeyString 秘钥参数（16或24或32长度+偏移量(+1)）
     */
    fun encryptToHex(sourceString: String?, ivParamString: String, secretKeyString: String): String? {
        val encryptBytes: ByteArray? = encrypt(sourceString, ivParamString, secretKeyString)
        // A null result from encrypt passes through as null instead of being hex-encoded.
        return if (encryptBytes == null) null else Md5Utils.bytesToHex(encryptBytes)
    }

    fun bytesToString(bytes: ByteArray?): String? {
        var str: String? = null
        if (bytes != null) {
            try {
                val defCharset = Charset.defaultCharset()
                str = String(bytes, defCharset)
            } catch (e: Throwable) {
                Logger2.error("Utils.runSafety", e)
            }
        }
        return str
    }

    /**
     * The null-or-empty tests come first, which lets the smart cast allow the length checks. 16
     * matches the AES block size, and 16, 24 or 32 match the AES key sizes.
     */
    fun isValidParams(ivParam: String?, secretKey: String?): Boolean {
        if (ivParam.isNullOrEmpty() || secretKey.isNullOrEmpty()
                || ivParam.length != 16 || !listOf(16, 24, 32).contains(secretKey.length)) {
            return false
        }
        return true
    }
}
