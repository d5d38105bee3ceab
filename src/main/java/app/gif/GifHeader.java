/*
 * Plain data holder for one parsed GIF: the logical screen size, the global color table and
 * background color, an error status, and the frames found in stream order along with their count.
 */
package app.gif;

import java.util.ArrayList;

public class GifHeader {
    public GifFrame currentFrame;
    public int[] colorTable = null;
    public boolean hasGlobalColorTable;
    public int height;
    public int width;
    public int globalColorTableSize;
    public int bgColorIndex; // background color index
    public int bgColor; // background color
    public int status = 0; // 0 - ok, non-0 - error
    public int frameCount = 0;
    public final ArrayList frames;

    public GifHeader() {
        this.frames = new ArrayList();
    }
}
