/*
 * Marker subtype of RxJava's Observer that adds no members.
 */
package app.rx

import io.reactivex.Observer

interface ResponseObserver<T> : Observer<T>
