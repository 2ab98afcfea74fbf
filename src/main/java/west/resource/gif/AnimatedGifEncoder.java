package west.resource.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF (GIF89a): start, then addFrame for each picture, then finish. Every frame
 * carries its own palette of up to 256 colours, chosen by median cut.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private boolean started;
    private boolean firstFrame;
    private int width;
    private int height;
    /** Frame delay in hundredths of a second. */
    private int delay;
    /** Loop count of the NETSCAPE2.0 extension, 0 for ever; -1 writes none (plays once). */
    private int repeat = -1;

    /** Delay between frames in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10f);
    }

    /** How many times the animation repeats, 0 for ever; set before the first frame. */
    public void setRepeat(int iterations) {
        if (iterations >= 0) {
            repeat = iterations;
        }
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Adds a frame; the first frame fixes the size, later ones are scaled to it. */
    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeScreen();
                firstFrame = false;
            }
            if (frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            byte[] palette = new byte[768];
            byte[] indices = quantize(pixels, palette);
            // graphic control extension: no disposal, no transparency, the delay
            out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
            writeShort(delay);
            out.write(new byte[]{0, 0});
            // image descriptor with a local 256-entry colour table
            out.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0x87);
            out.write(palette);
            new LzwWriter(out).write(indices);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer; the stream is flushed, not closed. */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // no global colour table, 8 bits of colour resolution, background 0, square pixels
        out.write(new byte[]{0x70, 0, 0});
        if (repeat >= 0) {
            out.write(new byte[]{0x21, (byte) 0xff, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1});
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * Median cut: the picture's 15-bit colour cells are split, most populous box first, at the
     * pixel median of the box's widest colour axis, into at most 256 boxes. Each box's average
     * colour goes into palette; returns each pixel's box index.
     */
    static byte[] quantize(int[] pixels, byte[] palette) {
        int[] counts = new int[32768];
        long[][] sums = new long[3][32768];
        for (int p : pixels) {
            int cell = cell(p);
            counts[cell]++;
            sums[0][cell] += (p >> 16) & 0xff;
            sums[1][cell] += (p >> 8) & 0xff;
            sums[2][cell] += p & 0xff;
        }
        int[] cells = new int[32768];
        int n = 0;
        for (int cell = 0; cell < 32768; cell++) {
            if (counts[cell] > 0) {
                cells[n++] = cell;
            }
        }
        // box b holds cells[bounds[b]] up to cells[bounds[b + 1]]
        int[] bounds = new int[257];
        long[] population = new long[256];
        bounds[1] = n;
        population[0] = pixels.length;
        int boxes = 1;
        while (boxes < 256) {
            int box = -1;
            for (int b = 0; b < boxes; b++) {
                if (bounds[b + 1] - bounds[b] > 1 && (box < 0 || population[b] > population[box])) {
                    box = b;
                }
            }
            if (box < 0) {
                break;
            }
            int from = bounds[box], to = bounds[box + 1];
            int shift = widestAxis(cells, from, to);
            for (int i = from; i < to; i++) {
                cells[i] |= ((cells[i] >> shift) & 31) << 15;
            }
            Arrays.sort(cells, from, to);
            long half = 0;
            int mid = from;
            for (int i = from; i < to; i++) {
                cells[i] &= 0x7fff;
                if (half * 2 < population[box]) {
                    half += counts[cells[i]];
                    mid = i + 1;
                }
            }
            mid = Math.max(from + 1, Math.min(to - 1, mid));
            System.arraycopy(bounds, box + 1, bounds, box + 2, boxes - box);
            System.arraycopy(population, box + 1, population, box + 2, boxes - box - 1);
            bounds[box + 1] = mid;
            long first = 0;
            for (int i = from; i < mid; i++) {
                first += counts[cells[i]];
            }
            population[box + 1] = population[box] - first;
            population[box] = first;
            boxes++;
        }
        byte[] map = new byte[32768];
        for (int b = 0; b < boxes; b++) {
            long[] colour = new long[3];
            for (int i = bounds[b]; i < bounds[b + 1]; i++) {
                for (int c = 0; c < 3; c++) {
                    colour[c] += sums[c][cells[i]];
                }
                map[cells[i]] = (byte) b;
            }
            for (int c = 0; c < 3; c++) {
                palette[b * 3 + c] = (byte) (colour[c] / Math.max(1, population[b]));
            }
        }
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = map[cell(pixels[i])];
        }
        return indices;
    }

    /** The bit shift (10 red, 5 green, 0 blue) of the axis along which the cells spread most. */
    private static int widestAxis(int[] cells, int from, int to) {
        int best = 0;
        int bestRange = -1;
        for (int shift = 0; shift <= 10; shift += 5) {
            int min = 31, max = 0;
            for (int i = from; i < to; i++) {
                int v = (cells[i] >> shift) & 31;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            if (max - min > bestRange) {
                bestRange = max - min;
                best = shift;
            }
        }
        return best;
    }

    private static int cell(int p) {
        return ((p >> 9) & 0x7c00) | ((p >> 6) & 0x3e0) | ((p >> 3) & 0x1f);
    }

    /** GIF's variable-length LZW over 8-bit indices, packed into data sub-blocks. */
    private static class LzwWriter {
        private static final int CLEAR = 256;
        private static final int END = 257;
        private final OutputStream out;
        /** Code + 1 of each (prefix code, index) string, 0 when absent. */
        private final int[] table = new int[4096 << 8];
        private final int[] used = new int[4096];
        private int usedCount;
        private int next;
        private int codeSize;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        LzwWriter(OutputStream out) {
            this.out = out;
        }

        void write(byte[] indices) throws IOException {
            out.write(8);
            reset();
            code(CLEAR);
            int prefix = indices[0] & 0xff;
            for (int i = 1; i < indices.length; i++) {
                int k = indices[i] & 0xff;
                int key = (prefix << 8) | k;
                if (table[key] != 0) {
                    prefix = table[key] - 1;
                    continue;
                }
                code(prefix);
                if (next < 4096) {
                    table[key] = next + 1;
                    used[usedCount++] = key;
                    next++;
                } else {
                    code(CLEAR);
                    reset();
                }
                prefix = k;
            }
            code(prefix);
            // the reader adds one more string on this last code before it reads END
            if (next < 4096) {
                next++;
            }
            code(END);
            if (bitCount > 0) {
                put(bits & 0xff);
            }
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
            }
            out.write(0);
        }

        private void reset() {
            for (int i = 0; i < usedCount; i++) {
                table[used[i]] = 0;
            }
            usedCount = 0;
            next = 258;
            codeSize = 9;
        }

        private void code(int code) throws IOException {
            // the reader widens its codes once its table reaches the current limit
            if (next > (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
            bits |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                put(bits & 0xff);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                out.write(255);
                out.write(block);
                blockSize = 0;
            }
        }
    }
}
