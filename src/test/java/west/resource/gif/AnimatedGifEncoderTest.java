/*
 * Encodes three frames with AnimatedGifEncoder and walks the bytes as a GIF. It checks the header
 * and screen size, a looping extension and a 0.5 s delay per frame. Each frame is then cut out as
 * a single-frame GIF and must decode through BitmapFactory to its colours. Native graphics mode
 * gives real pixel data.
 */
package west.resource.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGifEncoderTest {

    private static final int W = 120;
    private static final int H = 90;

    /** Frames: 200 exact colours in noise (fills the LZW table), a smooth gradient, one colour. */
    private static List<Bitmap> frames() {
        // A fixed seed makes the frames the same on every run.
        Random random = new Random(7);
        int[] colours = new int[200];
        for (int i = 0; i < colours.length; i++) {
            // Each channel is a multiple of 8 from 0 to 248; 200 colours fit in a 256-entry
            // palette, so the noise frame is expected back exactly.
            colours[i] = Color.rgb(8 * random.nextInt(32), 8 * random.nextInt(32), 8 * random.nextInt(32));
        }
        int[] noise = new int[W * H];
        int[] gradient = new int[W * H];
        int[] solid = new int[W * H];
        for (int i = 0; i < W * H; i++) {
            noise[i] = colours[random.nextInt(colours.length)];
            // Red runs from 0 to 252 across and green from 0 to 252 down (x = 119 gives 255 * 119
            // / 120 = 252), more colours than a palette holds, hence the tolerance of 40.
            gradient[i] = Color.rgb(255 * (i % W) / W, 255 * (i / W) / H, 128);
            solid[i] = Color.rgb(250, 20, 90);
        }
        List<Bitmap> frames = new ArrayList<>();
        for (int[] pixels : new int[][]{noise, gradient, solid}) {
            frames.add(Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888));
        }
        return frames;
    }

    @Test
    public void writesAnAnimatedGifThatDecodesBackToItsFrames() {
        List<Bitmap> frames = frames();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        assertTrue(encoder.start(bos));
        encoder.setDelay(500);
        encoder.setRepeat(0);
        for (Bitmap frame : frames) {
            assertTrue(encoder.addFrame(frame));
        }
        assertTrue(encoder.finish());
        byte[] gif = bos.toByteArray();

        assertEquals("GIF89a", new String(gif, 0, 6));
        assertEquals(W, u16(gif, 6));
        assertEquals(H, u16(gif, 8));
        List<byte[]> decoded = splitFrames(gif);
        assertEquals(3, decoded.size());
        for (int f = 0; f < 3; f++) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded.get(f), 0, decoded.get(f).length);
            assertNotNull("frame " + f, bitmap);
            assertEquals(W, bitmap.getWidth());
            assertEquals(H, bitmap.getHeight());
            // colours a palette holds come back exactly; a gradient comes back close
            int tolerance = f == 1 ? 40 : 0;
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    int want = frames.get(f).getPixel(x, y);
                    int got = bitmap.getPixel(x, y);
                    // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
                    for (int shift = 0; shift <= 16; shift += 8) {
                        int diff = Math.abs(((want >> shift) & 0xff) - ((got >> shift) & 0xff));
                        assertTrue("frame " + f + " at " + x + "," + y, diff <= tolerance);
                    }
                }
            }
        }
    }

    /**
     * Little-endian: the byte at at is the low one, so 0x78 then 0x00 gives 120.
     */
    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    /**
     * Reads the GIF's blocks: checks the loop extension and each frame's 0.5 s delay, and returns
     * each frame as a GIF of its own.
     */
    private static List<byte[]> splitFrames(byte[] gif) {
        List<byte[]> result = new ArrayList<>();
        // 13 skips the 6-byte header and 7-byte screen descriptor; the walk expects the next block
        // straight after, with no global colour table.
        int at = 13;
        int control = -1;
        boolean looped = false;
        while (gif[at] != 0x3b) {
            int start = at;
            if (gif[at] == 0x21) {
                int label = gif[at + 1] & 0xff;
                if (label == 0xf9) {
                    control = start;
                    // The delay sits at offset 4 in hundredths of a second, so setDelay(500) is
                    // expected as 50.
                    assertEquals(50, u16(gif, at + 4));
                } else if (label == 0xff) {
                    assertEquals("NETSCAPE2.0", new String(gif, at + 3, 11));
                    // Offset 16 holds the loop count, 0 from setRepeat(0).
                    assertEquals(0, u16(gif, at + 16));
                    looped = true;
                }
                at = skipSubBlocks(gif, at + 2);
            } else {
                assertEquals(0x2c, gif[at] & 0xff);
                int packed = gif[at + 9] & 0xff;
                // The descriptor is 10 bytes; with flag bit 0x80 set a local colour table of 3 <<
                // (n + 1) bytes follows, 768 for n = 7, and the last 1 skips the code size byte
                // before the image data.
                at += 10 + ((packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0) + 1;
                at = skipSubBlocks(gif, at);
                ByteArrayOutputStream one = new ByteArrayOutputStream();
                one.write(gif, 0, 13);
                // control must already point at the latest graphic control block; at -1 this write
                // throws IndexOutOfBoundsException.
                one.write(gif, control, at - control);
                one.write(0x3b);
                result.add(one.toByteArray());
            }
        }
        assertTrue(looped);
        return result;
    }

    /**
     * Each sub-block is a length byte and that many bytes; a zero length ends the chain, and the
     * index after it is returned.
     */
    private static int skipSubBlocks(byte[] gif, int at) {
        while (gif[at] != 0) {
            at += (gif[at] & 0xff) + 1;
        }
        return at + 1;
    }
}
