package shadowhelper;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Drawing objects shared by the shadow layouts. They draw on the main thread only, one at a time.
 */
public final class ShadowBuffers {
    public static final Path path = new Path();
    public static final RectF rect = new RectF();
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ShadowBuffers() {
    }
}
