/*
 * Paint subclass whose mode constructor turns on anti-aliasing and sets a PorterDuffXfermode for
 * the given mode. The other constructors keep Paint's defaults or the given flags, and text locale
 * changes are dropped.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public class XfermodePaint extends Paint {
    public XfermodePaint() {
    }
    public XfermodePaint(int flags) {
        super(flags);
    }

    public XfermodePaint(PorterDuff.Mode mode) {
        super(ANTI_ALIAS_FLAG);
        // Each instance gets its own PorterDuffXfermode built from the mode passed in.
        setXfermode(new PorterDuffXfermode(mode));
    }

    // Both arguments are ignored.
    public XfermodePaint(int flags, int extra) {
    }

    // Text locale changes are ignored.
    @Override
    public final void setTextLocales(LocaleList locales) {
    }
}
