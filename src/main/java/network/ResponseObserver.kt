package network

import androidx.lifecycle.Observer
import com.priribex.meserhadash.data.MHDataWrapper

/**
 * Observer for [MHDataWrapper] values.
 *
 * [onChanged] is called both on success and on error. On success it unwraps [MHDataWrapper]
 * and forwards [MHDataWrapper.getData] to [ResponseCallback.onSuccess]. On error it forwards
 * [MHDataWrapper.getData] to [ResponseCallback.onError].
 *
 * @param T     the expected response type
 * @param callback callback to receive the typed success or error result
 */
class ResponseObserver<T>(val callback: ResponseCallback<T?>) : Observer<Any?> {
    override fun onChanged(wrapper: Any?) {
        // A value that isn't an MHDataWrapper throws ClassCastException here. Null is ignored.
        val mhDataWrapper = wrapper as MHDataWrapper<*>?

        if (mhDataWrapper != null) {
            val error = mhDataWrapper.error

            // onError receives the wrapper's data, not the error object.
            if (error != null) {
                callback.onError(mhDataWrapper.data)
            } else {
                // Unchecked cast because of erasure. A wrong data type only fails where the
                // callback uses it.
                callback.onSuccess(mhDataWrapper.data as T?)
            }
        }
    }

    /**
     * Result callback for [ResponseObserver].
     *
     * @param T the expected response type
     */
    interface ResponseCallback<T> {
        /**
         * Called when the wrapper carries no error.
         *
         * @param response the wrapper's data
         */
        fun onSuccess(response: T?)

        /**
         * Called when the wrapper carries an error.
         *
         * @param response the wrapper's data
         */
        fun onError(response: Any?)
    }
}
