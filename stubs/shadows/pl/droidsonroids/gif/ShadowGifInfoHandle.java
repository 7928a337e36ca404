// Stand-in (Robolectric shadow) for the native part of pl.droidsonroids.gif.GifInfoHandle (android-gif-drawable's decoder): size, frame count and the first frame, read with the JDK.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    private static final Map<Long, Gif> OPENED = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_POINTER = new AtomicLong();

    /** What an opened GIF keeps: its screen size, frame count and first frame (ARGB, width * height). */
    private static final class Gif {
        int width;
        int height;
        int frames;
        int[] firstFrame;
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            return open(in);
        }
    }

    /** Reads from the descriptor at the offset; the descriptor is left open for its owner to close. */
    @Implementation
    protected static long openFileDescriptor(FileDescriptor fileDescriptor, long offset, boolean closeOriginalDescriptor) throws IOException {
        // closeOriginalDescriptor is ignored, unlike the library, which closes the original
        // descriptor when it is true.
        FileInputStream in = new FileInputStream(fileDescriptor);
        in.getChannel().position(offset);
        return open(in);
    }

    @Implementation
    protected static int getWidth(long gifFileInPtr) {
        return OPENED.get(gifFileInPtr).width;
    }

    @Implementation
    protected static int getHeight(long gifFileInPtr) {
        return OPENED.get(gifFileInPtr).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long gifFileInPtr) {
        return OPENED.get(gifFileInPtr).frames;
    }

    /** Draws the first frame into the buffer; -1: no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long gifFileInPtr, Bitmap frameBuffer) {
        Gif gif = OPENED.get(gifFileInPtr);
        // Every call draws the same first frame, whereas the library decodes the next frame on
        // each call.
        frameBuffer.setPixels(gif.firstFrame, 0, gif.width, 0, 0, Math.min(gif.width, frameBuffer.getWidth()), Math.min(gif.height, frameBuffer.getHeight()));
        return -1;
    }

    @Implementation
    protected static void free(long gifFileInPtr) {
        OPENED.remove(gifFileInPtr);
    }

    private static long open(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            byte[] signature = new byte[6];
            stream.readFully(signature);
            if (!new String(signature, "US-ASCII").startsWith("GIF8")) {
                throw new GifIOException(GifError.NOT_GIF_FILE.errorCode, "not a GIF");
            }
            Gif gif = new Gif();
            stream.setByteOrder(ByteOrder.LITTLE_ENDIAN);
            gif.width = stream.readUnsignedShort();
            gif.height = stream.readUnsignedShort();
            stream.seek(0);
            reader.setInput(stream);
            gif.frames = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            gif.firstFrame = new int[gif.width * gif.height];
            first.getRGB(0, 0, Math.min(gif.width, first.getWidth()), Math.min(gif.height, first.getHeight()), gif.firstFrame, 0, gif.width);
            // Handles are sequential counters from 1, not native pointers as in the library.
            long pointer = LAST_POINTER.incrementAndGet();
            OPENED.put(pointer, gif);
            return pointer;
        } finally {
            reader.dispose();
        }
    }
}
