/*
 * Computes lowercase hex MD5 digests of strings, byte arrays and files, and converts between byte
 * arrays and hex text. Each hashing path passes MessageDigest output to bytesToHex, so a
 * successful digest comes back as 32 lowercase hex characters. File hashing maps the whole file
 * read-only through a channel, then hands the channel and stream to closeQuietly. Errors are
 * caught and reported as null instead of thrown, and the object keeps no mutable state because
 * each hashing call gets its own MessageDigest.
 */
package com.dordenia.common.utils

import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.security.MessageDigest

/**
 * MD5工具类
 */
object Md5Utils {
    private const val ALGORITHM = "MD5"
    /**
     * Lookup table indexed by a nibble value from 0 to 15, giving lowercase output.
     */
    private val HEX_CHARS = arrayOf('0','1','2','3','4','5','6','7',
                                    '8','9','a','b','c','d','e','f')

    /**
     * 使用MD5加密utf-8字符串
     */
    @JvmStatic
    fun md5String(content: String?): String? {
        // An empty string returns null rather than the digest of empty input.
        if (content == null || content.isEmpty()) return null
        return try {
            val messageDigest = MessageDigest.getInstance(ALGORITHM)
            messageDigest.update(content.toByteArray(Charsets.UTF_8))
            bytesToHex(messageDigest.digest())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取普通字符数组的MD5值
     */
    @JvmStatic
    fun md5Bytes(original: ByteArray?): String? {
        // Unlike md5String, an empty array is not rejected here, so it is hashed and yields a
        // normal 32-character result.
        if (original == null) return null
        return try {
            val messageDigest = MessageDigest.getInstance(ALGORITHM)
            messageDigest.update(original)
            bytesToHex(messageDigest.digest())
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * 获取文件的MD5值
     */
    @JvmStatic
    fun md5OfFilePath(absolutePath: String?): String? {
        if (absolutePath == null) return null
        // A path to a file that does not exist ends in null through md5OfFile's exists check.
        return md5OfFile(File(absolutePath))
    }

    /**
     * 将十六进制转化为byte数组
     *
     * @param hexString 十六进制character string
     * @return a bytes
     */
    @JvmStatic
    fun hexToBytes(hexString: String?): ByteArray? {
        if (hexString == null || hexString.isEmpty()) return null
        var result: ByteArray? = null
        try {
            // The length is halved with rounding down, so a trailing odd character is ignored:
            // "abc" gives one byte, 0xab, and "a" gives an empty array.
            val bytes = ByteArray(hexString.length / 2)
            var i = 0
            val size = hexString.length / 2
            if (size > 0) {
                do {
                    val k = i * 2
                    // A non-hex character makes parseInt throw, which the empty catch turns into a
                    // null result.
                    val high = Integer.parseInt(hexString.substring(k, k + 1), 16)
                    val low = Integer.parseInt(hexString.substring(k + 1, k + 2), 16)
                    // For "fe": high is 15 and low is 14, so 15*16+14 = 254, which toByte stores
                    // as -2.
                    bytes[i] = (high * 16 + low).toByte()
                    i++
                } while (i < size)
            }
            result = bytes
        } catch (ignore: Exception) { }
        return result
    }

    /**
     * 将byte数组转化为十六进制字符串
     *
     * @param hexBytes hexBytes格式(fe,01)
     * @return string (fe01)
     */
    @JvmStatic
    fun bytesToHex(hexBytes: ByteArray?): String? {
        // Null or empty input returns null, not an empty string.
        if (hexBytes == null || hexBytes.isEmpty()) return null
        val md5str = StringBuilder(2 * hexBytes.size)
        for (digit in hexBytes) {
            // A negative byte is sign-extended by toInt, so the mask is needed: -2 becomes
            // 0xFFFFFFFE, shifting right by 4 and masking gives 15 ('f'), and the low nibble gives
            // 14 ('e'), producing "fe".
            md5str.append(HEX_CHARS[(digit.toInt() shr 4) and 0x0f])
            md5str.append(HEX_CHARS[digit.toInt() and 0x0f])
        }
        return md5str.toString()
    }

    private fun md5OfFile(file: File?): String? {
        if (file == null || !file.exists()) return null
        var result: String? = null
        var fis: FileInputStream? = null
        var channel: FileChannel? = null
        try {
            val messageDigest = MessageDigest.getInstance(ALGORITHM)
            fis = FileInputStream(file)
            channel = fis.channel
            // The map covers the whole file, from offset 0 to file.length(), and any mapping
            // failure falls into the catch below.
            val fileByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
            messageDigest.update(fileByteBuffer)
            result = bytesToHex(messageDigest.digest())
        }catch (e: Exception) {
            result = null
        }finally {
            // These calls sit in finally so that cleanup runs both after a successful digest and
            // after an exception.
            closeQuietly(channel)
            closeQuietly(fis)
        }
        return result
    }
}
