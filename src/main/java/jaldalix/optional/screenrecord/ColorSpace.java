package jaldalix.optional.screenrecord;

/**
 * Pixel layout of the frames the engine hands over.
 */
public class ColorSpace {
    /** RGBA, 4 bytes a pixel, as read back from the engine's frame buffer. */
    public static final int DEFAULT = 0;
}
