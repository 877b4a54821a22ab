/*
 * Mutable record with public fields. The level, tag, type, payload and prefix are fixed at
 * construction, and formatted stays null until the line is written.
 */
package jaldalix.common.host;

/**
 * One line kept from before LogFacade started. payload is what type formats (the message for MSG,
 * the Throwable for STACKTRACE_STR, which prefix goes in front of); formatted is set when written.
 */
public class LogEntry {
    public int mLevel;
    public String mTag;
    public LogFormatter.Type type;
    public Object payload;
    public String prefix;
    public String formatted;

    public LogEntry(int level, String tag, LogFormatter.Type type, Object payload, String prefix) {
        this.mLevel = level;
        this.mTag = tag;
        this.type = type;
        this.payload = payload;
        this.prefix = prefix;
    }
}
