package com.pince.datasource

import io.reactivex.Observable

/**
 * Stand-in for the pince data-source library: a source that only asks the API.
 */
class SimpleDataSource<T>(private val apiOnly: () -> Observable<T>) {
    fun b(): Observable<T> = Observable.defer { apiOnly() }
}
