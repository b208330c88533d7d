/*
 * Routes events from posters to registered actions through one shared PublishSubject, grouping
 * subscriptions by a caller-supplied lifecycle key. Only events posted after register are
 * delivered, and actions run on the Android main thread until unregister is called with the same
 * key.
 */
package eventbus

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import action.EventAction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

object EventBus {
    private val busSubject = PublishSubject.create<Any>()
    /**
     * One lifecycle key can hold several subscriptions, one added per register call; unregister
     * disposes all of them together.
     */
    private val subscriptions: ConcurrentHashMap<Any, MutableList<CompositeDisposable>> = ConcurrentHashMap()

    fun post(event: Any?) {
        event ?: return
        runCatching {
            busSubject.onNext(event)
        }
    }

    fun <T> register(lifecycle: Any?, eventClass: Class<T>, action: EventAction<T>) {
        lifecycle ?: return
        runCatching {
            // ofType passes only events that are instances of eventClass, so posting a subclass
            // also reaches listeners registered for its superclass.
            val disposable = busSubject.ofType(eventClass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(action)

            val wrapped = CompositeDisposable(disposable)
            val list = subscriptions[lifecycle] ?: mutableListOf()
            list.add(wrapped)
            subscriptions[lifecycle] = list
        }
    }

    fun unregister(lifecycle: Any?) {
        lifecycle ?: return
        runCatching {
            val list = subscriptions.remove(lifecycle)
            if (list != null && list.size > 0) {
                list.forEach {
                    it.dispose()
                }
            }
        }
    }
}
