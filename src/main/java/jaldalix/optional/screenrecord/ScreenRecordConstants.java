/*
 * Holds preference key names for screen-record state, a default open-page type of 1, and one
 * mutable flag.
 */
package jaldalix.optional.screenrecord;

public class ScreenRecordConstants {
    public static final String AUTO_RECORD_ICON_STATUS_KEY = "auto_record_icon_status";
    public static final String OPEN_PAGE_TYPE_KEY = "open_page_type";
    public static final int OPEN_PAGE_TYPE_DEFAULT = 1;
    public static final String RECORD_HIGH_QUALITY_STATUS_KEY = "record_high_quality_status";
    public static final String RECORD_ICON_STATUS_KEY = "record_icon_status";
    public static final String VIDEO_RED_DOT_STATUS_PREFIX = "video_red_dot_status_";

    /**
     * Not final, so any code can switch recording off for every reader of this class; it starts
     * true.
     */
    public static boolean recordEnabled = true;
}
