/*
 * Holds a payload, an error, or neither, and wrapping an MHBaseResponseData payload also copies
 * that payload's error into the wrapper.
 */
package com.priribex.meserhadash.data

class MHDataWrapper<T> {

    var data: T? = null
    var error: MHErrorData? = null

    constructor()
    constructor(data: T) {
        this.data = data

        // Other payload types keep error null here.
        if (data is MHBaseResponseData) {
            error = data.error
        }
    }

    constructor(error: MHErrorData) {
        this.error = error
    }
}
