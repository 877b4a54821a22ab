/*
 * One shared buffer that only grows: obtain reallocates when a larger size is asked for, and
 * release drops it so the next obtain allocates anew.
 */
package jaldalix.optional.screenrecord;

/**
 * The buffer that float PCM is converted into before encoding, kept between chunks and dropped
 * when the encoder stops.
 */
public class AudioResourcePool {
    private static final AudioResourcePool INSTANCE = new AudioResourcePool();
    private byte[] buffer;

    public static AudioResourcePool getInstance() {
        return INSTANCE;
    }

    /** A buffer of at least size bytes; its contents are those of the last use. */
    synchronized byte[] obtain(int size) {
        // E.g. holding 4096 bytes, a 2048 request returns the same 4096-byte array, while 8192
        // replaces it.
        if (buffer == null || buffer.length < size) {
            buffer = new byte[size];
        }
        return buffer;
    }

    public synchronized void release() {
        buffer = null;
    }
}
