/*
 * The format overloads choose their output by the value's static type, not by the Type argument.
 * Only the String overload looks at type, for JSON and BORDER. The Throwable, Intent, Bundle,
 * Thread and stack-trace overloads ignore it. A null Intent, Bundle or Thread becomes the text
 * null, and a null stack array becomes an empty string.
 */
package jaldalix.common.host;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the values LogFacade logs into text.
 */
public class LogFormatter {
    public enum Type {MSG, STACKTRACE_STR, BORDER, JSON, BUNDLE, INTENT, THROWABLE, THREAD, STACKTRACE}

    /** BORDER boxes the message; JSON indents it (text that is not JSON stays as it is). */
    public static String format(Type type, String msg) {
        if (type == Type.JSON && msg != null) {
            try {
                String json = msg.trim();
                if (json.startsWith("{")) {
                    // toString(4) indents each nesting level by four spaces. For example, {"a":1}
                    // becomes three lines, with "a": 1 on the indented middle line.
                    return new JSONObject(json).toString(4);
                }
                if (json.startsWith("[")) {
                    return new JSONArray(json).toString(4);
                }
            } catch (JSONException e) {
                // Not JSON after all: logged as given.
            }
            // The untrimmed original is returned, and so is any text that starts with neither
            // brace.
            return msg;
        }
        if (type == Type.BORDER) {
            String line = "════════════════════════════════════════";
            // Every newline gets the ║ prefix, so each line of a multi-line message sits inside
            // the box; String.valueOf prints a null message as null.
            return "╔" + line + "\n║ " + String.valueOf(msg).replace("\n", "\n║ ") + "\n╚" + line;
        }
        return msg;
    }

    public static String format(Type type, Throwable throwable) {
        return ExceptionUtils.getStackTraceString(throwable);
    }

    public static String format(Type type, StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements == null ? new StackTraceElement[0] : elements) {
            // Each frame is tab-indented after "at" and ends with a newline, in the form of a Java
            // stack trace.
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }

    public static String format(Type type, Intent intent) {
        if (intent == null) {
            return "null";
        }
        Bundle extras = intent.getExtras();
        // The extras go on a new line through the Bundle overload; an Intent without extras is
        // just its toString.
        return intent + (extras == null ? "" : "\n" + format(Type.BUNDLE, extras));
    }

    public static String format(Type type, Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Bundle {");
        for (String key : bundle.keySet()) {
            sb.append("\n  ").append(key).append(" = ").append(bundle.get(key));
        }
        return sb.append("\n}").toString();
    }

    public static String format(Type type, Thread thread) {
        if (thread == null) {
            return "null";
        }
        return "Thread: " + thread.getName() + ", id " + thread.getId() + ", priority " + thread.getPriority()
                + ", group " + (thread.getThreadGroup() == null ? "-" : thread.getThreadGroup().getName());
    }
}
