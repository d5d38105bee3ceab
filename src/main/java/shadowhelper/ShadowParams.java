/*
 * Recycles shadow drawing values through a static stack of up to four instances. obtain pops the
 * newest one or allocates when the stack is empty. recycle pushes an instance back, or drops it
 * once four are held; both lock on the class.
 */
package shadowhelper;

/**
 * The values one shadow is drawn with, taken from a small pool so each frame allocates none.
 */
public final class ShadowParams {
    private static final ShadowParams[] pool = new ShadowParams[4];
    private static int pooled;

    public int color;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public float blurRadius;
    public int offsetX;
    public int offsetY;

    private ShadowParams() {
    }

    public static synchronized ShadowParams obtain() {
        if (pooled > 0) {
            // A reused instance keeps the values of its last use, since nothing here clears them.
            ShadowParams params = pool[--pooled];
            pool[pooled] = null;
            return params;
        }
        return new ShadowParams();
    }

    public void recycle() {
        synchronized (ShadowParams.class) {
            if (pooled < pool.length) {
                pool[pooled++] = this;
            }
        }
    }
}
