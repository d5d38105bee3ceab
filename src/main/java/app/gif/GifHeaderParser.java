/*
 * Parses a GIF held in a ByteBuffer far enough to describe it, without decoding any pixels. It
 * reads the signature and logical screen descriptor and the global color table. It then walks the
 * block stream, recording each image's geometry, color table, timing and the offset where its
 * compressed data starts. buffer and header must be assigned before parseHeader() runs. The helper
 * readers mark truncated input by setting header.status to 1 rather than throwing, and the parsing
 * loop checks hasError() to stop.
 */
package app.gif;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GifHeaderParser {
    /**
     * Holds the bytes of the last sub-block read by readBlock(). Its 256 bytes cover the largest
     * size a one-byte length can give, 255, and it is not cleared between reads.
     */
    public final byte[] block = new byte[256]; // current data block
    /**
     * Size byte of the last sub-block read; 0 marks a block terminator and ends the NETSCAPE loop.
     */
    public int blockSize = 0; // block size
    public GifHeader header;
    /**
     * The getShort() calls use this buffer's own byte order, so the caller's setting decides how
     * every two-byte field is read.
     */
    public ByteBuffer buffer;

    public final boolean hasError() {
        return header.status != 0;
    }

    /**
     * Reads GIF header information.
     */
    public final GifHeader parseHeader() {
        if (buffer == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // A header already marked as failed is returned unchanged without reading anything.
        if (hasError()) {
            return header;
        }

        StringBuilder id = new StringBuilder();
        // Reads the six-byte signature and version, but only the leading "GIF" is checked.
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        if (!id.toString().startsWith("GIF")) {
            header.status = 1;
        } else {
            header.width = buffer.getShort();
            header.height = buffer.getShort();
            int packed = readByte();
            header.hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
            // 2-4 : color resolution - ignore
            // 5 : gct sort flag
            header.globalColorTableSize = (int) Math.pow(2, (packed & 7) + 1);
            header.bgColorIndex = readByte(); // background color index
            readByte(); // pixel aspect ratio

            if (header.hasGlobalColorTable && !hasError()) {
                header.colorTable = readColorTable(header.globalColorTableSize);
                // The index is at most 255, which always fits the 256-entry table. A truncated
                // table leaves no table and the error status instead.
                if (!hasError()) {
                    header.bgColor = header.colorTable[header.bgColorIndex];
                }
            }
        }

        if (!hasError()) {
            boolean done = false;
            // Reads blocks until the terminator byte or the first error.
            while (!done && !hasError() && (header.frameCount <= Integer.MAX_VALUE)) {
                int code = readByte();
                switch (code) {
                    case 0x2C: // image separator
                        // Reuses the frame started by a preceding graphics control extension, so
                        // its timing and transparency stay with this image; otherwise a new frame
                        // is created.
                        if (header.currentFrame == null) {
                            header.currentFrame = new GifFrame();
                        }
                        header.currentFrame.x = buffer.getShort();
                        header.currentFrame.y = buffer.getShort();
                        header.currentFrame.width = buffer.getShort();
                        header.currentFrame.height = buffer.getShort();

                        int packed2 = readByte();
                        boolean lctFlag = (packed2 & 0x80) != 0; // 1 - local color table flag
                        int lctSize = (int) Math.pow(2, (packed2 & 0x07) + 1);
                        header.currentFrame.interlace = (packed2 & 0x40) != 0;
                        if (lctFlag) {
                            header.currentFrame.localColorTable = readColorTable(lctSize);
                        } else {
                            header.currentFrame.localColorTable = null;
                        }

                        // bufferPosition points at the LZW minimum code size byte, which is read
                        // next, before skipBlock() jumps over the image data sub-blocks.
                        header.currentFrame.bufferPosition = buffer.position();
                        readByte();
                        skipBlock();

                        // A frame is counted and listed only when its data was skipped without
                        // error.
                        if (!hasError()) {
                            header.frameCount++;
                            // add the frame to the frame list
                            header.frames.add(header.currentFrame);
                        }
                        break;
                    case 0x3B: // terminator
                        done = true;
                        break;
                    case 0x21: // extension
                        code = readByte();
                        switch (code) {
                            case 0xF9: // graphics control extension
                                header.currentFrame = new GifFrame();
                                // Skips the extension's size byte before reading the packed field.
                                readByte();
                                int packed = readByte();
                                // Disposal uses bits 2 to 4: packed 0x09 gives (0x09 & 0x1C) >> 2
                                // = 2, with transparency on; an unspecified 0 is stored as 1.
                                header.currentFrame.disposalMethod = (packed & 0x1c) >> 2;
                                if (header.currentFrame.disposalMethod == 0) {
                                    header.currentFrame.disposalMethod = 1;
                                }
                                header.currentFrame.hasTransparency = (packed & 1) != 0;
                                int delayInHundredthOfSecond = buffer.getShort();
                                // Delays are read in hundredths of a second and stored as
                                // milliseconds, so 5 becomes 50. A value of 0 or 1, or a negative
                                // value from getShort(), is replaced by 10, which becomes 100.
                                if (delayInHundredthOfSecond < 2) {
                                    delayInHundredthOfSecond = 10;
                                }
                                header.currentFrame.delayTime = delayInHundredthOfSecond * 10;
                                header.currentFrame.transparentColorIndex = readByte();
                                // Consumes the block terminator byte.
                                readByte();
                                break;
                            case 0xFE: // comment extension
                                skipBlock();
                                break;
                            case 0xFF: // application extension
                                // The first block is the application identifier, and its first 11
                                // bytes are compared as text.
                                readBlock();
                                StringBuilder app = new StringBuilder();
                                for (int i = 0; i < 11; i++) {
                                    app.append((char) block[i]);
                                }
                                if (app.toString().equals("NETSCAPE2.0")) {
                                    // The NETSCAPE extension's sub-blocks are read until a
                                    // zero-size block or an error; their contents are not stored
                                    // in the header.
                                    do {
                                        readBlock();
                                        if (block[0] == 1) {
                                            byte b1 = block[1];
                                            byte b2 = block[2];
                                        }
                                    } while ((blockSize > 0) && !hasError());
                                } else {
                                    skipBlock();
                                }
                                break;
                            default:
                                skipBlock();
                        }
                        break;
                    default:
                        // Any other introducer byte stops parsing with an error status.
                        header.status = 1;
                }
            }
            if (header.frameCount < 0) {
                header.status = 1;
            }
        }
        return header;
    }

    /**
     * Reads next byte from the input stream.
     */
    public final int readByte() {
        int curByte;
        try {
            // Masking gives 0 to 255. On any exception, such as reading past the limit, it returns
            // 0 and marks the header failed, so callers keep going and check hasError().
            curByte = buffer.get() & 0xFF;
        } catch (Exception e) {
            curByte = 0;
            header.status = 1;
        }
        return curByte;
    }

    /**
     * Reads next variable length block from input.
     */
    public final void readBlock() {
        blockSize = readByte();
        // A size of 0 is the terminator and reads nothing. Each pass requests all remaining bytes,
        // so the loop runs once; with too few bytes left the bulk get throws
        // BufferUnderflowException without copying, which sets the error.
        if (blockSize > 0) {
            try {
                int n = 0;
                int count;
                while (n < blockSize) {
                    count = blockSize - n;
                    buffer.get(block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                header.status = 1;
            }
        }
    }


    /**
     * Reads color table as 256 RGB integer values
     *
     * @param ncolors int number of colors to read
     */
    public final int[] readColorTable(int ncolors) {
        // Three bytes per color, so ncolors 4 reads 12 bytes.
        int nbytes = 3 * ncolors;
        byte[] c = new byte[nbytes];
        int[] tab = null;
        try {
            buffer.get(c);

            // Entries past ncolors stay 0, so any index up to 255 reads without a bounds error.
            tab = new int[256]; // max size to avoid bounds checks
            int r;
            int g;
            int b;
            for (int i = 0, j = 0; i < ncolors; ) {
                r = c[j++] & 0xFF;
                g = c[j++] & 0xFF;
                b = c[j++] & 0xFF;
                // Packs an opaque ARGB value: r 0x12, g 0x34, b 0x56 gives 0xFF123456.
                tab[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        } catch (BufferUnderflowException e) {
            // A truncated table returns null with the error status set, since the bulk get copies
            // nothing in that case.
            header.status = 1;
        }
        return tab;
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     */
    public final void skipBlock() {
        int blockSize;
        do {
            // Each size byte is jumped over by its length, clamped to the limit. A zero size ends
            // the loop, and at the end of input readByte() returns 0 with the error set, which
            // also ends it.
            blockSize = readByte();
            int newPos = Math.min(buffer.position() + blockSize, buffer.limit());
            ((Buffer) buffer).position(newPos);
        } while ((blockSize > 0));
    }
}
