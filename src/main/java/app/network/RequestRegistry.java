/*
 * Its constructor builds a concurrent map without keeping it, so instances hold no state.
 */
package app.network;

import java.util.concurrent.ConcurrentHashMap;

/**
 * RequestRegistry
 */
public class RequestRegistry {

    /**
     * RequestRegistry
     */
    public RequestRegistry() {
        new ConcurrentHashMap<>();
    }
}
