/*
 * Open base for response payloads; MHDataWrapper reads its nullable error.
 */
package com.priribex.meserhadash.data

open class MHBaseResponseData {
    var error: MHErrorData? = null
}
