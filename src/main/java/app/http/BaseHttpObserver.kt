/*
 * Base RxJava observer for HTTP calls. It stores the subscription's Disposable so the call can be
 * cancelled, then runs onStart. Every error is routed into onHttpError along with a category.
 * onError is final, so subclasses customise only onStart, onNext and onHttpError.
 */
package app.http

import app.log.Logger2
import app.rx.ResponseObserver
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.exception.UnknownException
import httperror.HttpExceptionMapper
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * 基础HTTP监听器：自动执行异常校验，由onHttpError统一处理
 */
abstract class BaseHttpObserver<T> : ResponseObserver<T>, CancellableTask {

    /**
     * Null until onSubscribe runs; before that, cancel does nothing and isCanceled reports false.
     */
    protected var disposable: Disposable? = null

    override fun cancel() {
        disposable?.run {
            if (!this.isDisposed) {
                this.dispose()
            }
        }
    }

    override fun isCanceled(): Boolean {
        return disposable?.isDisposed ?: false
    }

    open fun onStart() {
    }

    /**
     * The Disposable is stored before onStart runs, so a cancel issued from inside onStart can
     * reach it.
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
        onStart()
    }

    override fun onComplete() {
    }

    /**
     * 内部已经自动解析异常，其中:
     * [HttpExceptionType.EX_UNKNOWN_TYPE] 表示本地异常
     */
    open fun onHttpError(ex: BaseHttpException, type: HttpExceptionType) {
        Logger2.error("HTTP ERROR $ex, $type")
    }

    final override fun onError(e: Throwable) {
        // Internal BaseHttpException keeps its own instance, Retrofit HttpException is mapped from
        // its status, and any other Throwable is wrapped as UnknownException with only its message
        // kept.
        when (e) {
            is BaseHttpException -> {
                // 程序内部抛出的HTTP异常
                onHttpError(e, HttpExceptionType.EX_INTERNAL_TYPE)
            }
            is HttpException -> {
                // HTTP 错误码处理
                val httpErrorEx = HttpExceptionMapper.convert(e)
                onHttpError(httpErrorEx, HttpExceptionType.EX_STD_HTTP_TYPE)
            }
            else -> {
                // 程序内部异常
                onHttpError(UnknownException(e.message), HttpExceptionType.EX_UNKNOWN_TYPE)
            }
        }
    }

}
