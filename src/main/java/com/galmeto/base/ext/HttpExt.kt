/*
 * Turns the server's result code into a stream error: any code other than 200 becomes a
 * RuntimeException carrying the server message, which reaches the subscriber's onError.
 * filterHttpCode then unwraps the data, and a null data fails the stream as well, because RxJava 2
 * rejects null from map.
 */
package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable

// An answer whose code is not 200 fails the call with the server's message.

fun <T> onlyFilterHttpCode(source: Observable<CommonParseModel<T>>): Observable<CommonParseModel<T>> =
    source.map { if (it.code != 200) throw RuntimeException(it.message) else it }

fun <T> listOnlyFilterHttpCode(source: Observable<CommonListResult<T>>): Observable<CommonListResult<T>> =
    source.map { if (it.code != 200) throw RuntimeException(it.message) else it }

/** Also unwraps the data. */
fun <T> filterHttpCode(source: Observable<CommonParseModel<T>>): Observable<T> =
    onlyFilterHttpCode(source).map { it.data }
