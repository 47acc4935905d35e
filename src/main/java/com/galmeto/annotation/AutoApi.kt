package com.galmeto.annotation

/**
 * Marks a service method of the API. filterCommonParseModel false: the repository itself filters
 * the response code.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class AutoApi(val filterCommonParseModel: Boolean)
