/*
 * Runs blocks on RxJava's IO scheduler with outcomes delivered on the Android main thread, and
 * wraps synchronous calls so that thrown errors turn into null or are dropped. Each async helper
 * builds a one-shot Observable and subscribes at once; none hands back the Disposable, so callers
 * cannot cancel work once it has started.
 */
package com.dordenia.common.utils

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.Closeable
import app.log.Logger2
import io.reactivex.Observable
import io.reactivex.Observer

@Deprecated("use runInRxJava replace")
fun <T> runAsyncWithResult(block: () -> T) {
    // The value block returns is never emitted, and the empty error handler swallows anything
    // block throws.
    Observable.create<Int> { emitter ->
        block()
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, {})
}

@Deprecated("use runInRxJava replace")
fun runAsyncWithCompletion(block: () -> Unit, `final`: () -> Unit) {
    Observable.create<Unit> { emitter ->
        block()
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Unit> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Unit) {}
            // final runs whether block completes or throws, on the main thread, much like a
            // finally clause.
            override fun onError(e: Throwable) {
                `final`.invoke()
            }
            override fun onComplete() {
               `final`.invoke()
            }
        })
}

/**
 * block runs on the IO scheduler and its result is discarded, as is any error it throws.
 */
fun <T : Any> runAsyncIgnoreResult(block: () -> T) {
    Observable.create<T> { emitter ->
        block()
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({}, {})
}

fun <T : Any> runAsyncCallback(block: () -> T?, complete: (T?) -> Unit) {
    Observable.create<T> { emitter ->
        val result = block()
        if (result != null) {
            emitter.onNext(result)
        } else {
            // A null result counts as an error, so complete gets null in that case and also when
            // block throws.
            emitter.onError(Exception("result is null"))
        }
        // After onError the emitter is disposed and this call has no effect; after onNext it ends
        // the stream.
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: T) {
                complete.invoke(t)
            }
            override fun onError(e: Throwable) {
                complete.invoke(null)
            }
            override fun onComplete() {}
        })
}

fun closeQuietly(closeable: Closeable?) {
    // Any Throwable from close, Errors included, is dropped, and a null closeable does nothing.
    try {
        closeable?.close()
    } catch (thr: Throwable) {
        // ignore
    }
}


@Deprecated("use runCatching replace")
fun <T> runSafely(block: () -> T): T? {
    return try {
        block.invoke()
    } catch (thr: Throwable) {
        Logger2.errorWithThrowable("Utils.runSafety", thr)
        null
    }
}

@Deprecated("use runCatching replace")
fun <T> runSafelyLogged(block: () -> T): T? {
    // Behaves like runSafely; only the log tag differs.
    return try {
        block.invoke()
    } catch (thr: Throwable) {
        Logger2.errorWithThrowable("Utils.runSafetySilent", thr)
        null
    }
}

@Deprecated("use runCatching replace")
fun <T, R> T.runSafelyMapping(block: (T) -> R): R? {
    return try {
        block.invoke(this)
    } catch (thr: Throwable) {
        Logger2.errorWithThrowable("Utils.runSafety", thr)
        null
    }
}

@Deprecated("use runCatching replace")
fun <T, R> T.runCatchingOrNull(block: (T) -> R): R? {
    // Unlike the other wrappers, failures are not logged, and a block that returns null cannot be
    // told apart from one that threw.
    return try {
        block.invoke(this)
    } catch (thr: Throwable) {
        null
    }
}
