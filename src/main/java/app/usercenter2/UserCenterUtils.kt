/*
 * Provides phone validation and masking, a one-shot delayed callback on the main thread, and a
 * length check that counts Chinese characters as two.
 */
package app.usercenter2

import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import android.text.TextUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Description: 公共方法
 */
internal object UserCenterUtils {

    /**
     * Matches eleven digits: a 1, then 3 to 9, then nine more.
     */
    private const val PHONE_REGEX = "^1[3456789]\\d{9}$"

    fun isValidPhone(phoneNumber: String?): Boolean {
        if (null == phoneNumber || TextUtils.isEmpty(phoneNumber)) {
            return false
        }
        val pattern: Pattern = Pattern.compile(PHONE_REGEX)
        val matcher: Matcher = pattern.matcher(phoneNumber.trim())
        return matcher.matches()
    }

    fun maskPhone(phoneNumber: String?): String? {
        return if (isValidPhone(phoneNumber)) {
            // Validation guarantees 11 trimmed characters, so for example "13812345678" becomes
            // "138****5678".
            phoneNumber!!.trim().replaceRange(3, 7, "****")
        } else {
            null
        }
    }

    /**
     * Emits true once after the delay and delivers it on the main thread. Disposing the returned
     * value cancels it before it fires.
     */
    fun subscribeAfterDelay(time: Long, timeUnit: TimeUnit, consumer: Consumer<Boolean>): Disposable? {
        return Observable
            .just(true)
            .delay(time, timeUnit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    fun isChineseChar(char: Char): Boolean {
        // Specific Unicode block encompassing Chinese characters
        return char.code in 0x4e00..0x9fa5
    }

    /**
     * 英文长度1，中文长度2
     */
    fun lengthFilter(checkString: String?, maxCount: Int): Boolean {
        // Empty or null input passes only when maxCount is zero or negative.
        if (TextUtils.isEmpty(checkString)) {
            return maxCount <= 0
        }
        var visibleLength = 0
        for (c in checkString!!.toCharArray()) {
            visibleLength += if (isChineseChar(c)) 2 else 1
        }
        // The total is compared against twice maxCount. For example, maxCount 5 allows 10 Latin or
        // 5 Chinese characters.
        return visibleLength <= maxCount * 2
    }
}
