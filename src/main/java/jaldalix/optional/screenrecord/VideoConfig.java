/*
 * Builds encoder settings from a quality level and a screen size. create looks up a short side and
 * a bit rate by level and scales the screen down to that short side, keeping its aspect ratio.
 * Frame rate, key-frame interval, color space and record mode keep their defaults unless set
 * through the public fields.
 */
package jaldalix.optional.screenrecord;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The video track: size, bit rate and frame rate for a quality level (0 low, 1 medium, 2 high),
 * and how frames arrive (record mode 0: the screen through a surface, 1: frames the engine hands
 * over).
 */
public class VideoConfig {
    public static final int RECORD_MODE_SURFACE = 0;
    public static final int RECORD_MODE_FRAMES = 1;
    private static final int[] SHORT_SIDE = {540, 720, 1080};
    private static final int[] BIT_RATE = {2000000, 4000000, 8000000};

    public int width;
    public int height;
    public int dpi = DisplayMetrics.DENSITY_DEFAULT;
    public int bitRate;
    public int frameRate = 30;
    public int iFrameInterval = 1;
    public int colorSpace = ColorSpace.DEFAULT;
    public int recordMode = RECORD_MODE_SURFACE;

    /**
     * Scales width x height down so the short side fits the level; encoders want sizes that are
     * multiples of 16.
     */
    public static VideoConfig create(int resolution, int width, int height) {
        // Out-of-range levels are clamped, so -1 becomes 0 and 5 becomes 2.
        int level = Math.max(0, Math.min(resolution, SHORT_SIDE.length - 1));
        // The scale never exceeds 1, so small screens are never enlarged, and max(1, …) avoids
        // dividing by zero for a 0 size. At level 1, 1080 x 2400 has a short side of 1080, scale
        // 720/1080, giving 720 x 1600.
        float scale = Math.min(1f, SHORT_SIDE[level] / (float) Math.max(1, Math.min(width, height)));
        VideoConfig config = new VideoConfig();
        // Each side is passed to floorToMultiple with 16 and kept at no less than 16, so even a
        // tiny screen yields a nonzero frame size.
        config.width = Math.max(16, ScreenRecordLogger.INSTANCE.floorToMultiple((int) (width * scale), 16));
        config.height = Math.max(16, ScreenRecordLogger.INSTANCE.floorToMultiple((int) (height * scale), 16));
        config.bitRate = BIT_RATE[level];
        return config;
    }

    /** The config for the screen of this context at the given quality. */
    public static VideoConfig create(Context context, int quality) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        VideoConfig config = create(quality, metrics.widthPixels, metrics.heightPixels);
        // Only this overload takes the density from the screen; create(int, int, int) leaves the
        // default density.
        config.dpi = metrics.densityDpi;
        return config;
    }

    public void setColorSpace(int colorSpace) {
        this.colorSpace = colorSpace;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    @Override
    public String toString() {
        return "VideoConfig{" + width + "x" + height + ", bitRate=" + bitRate + ", recordMode=" + recordMode + "}";
    }
}
