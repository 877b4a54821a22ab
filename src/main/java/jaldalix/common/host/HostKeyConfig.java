/*
 * Holds the host's list of switch configuration keys; setKeys stores the given list itself and
 * getKeys returns null until then.
 */
package jaldalix.common.host;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 *
 * Host侧需要指定原有的开关配置key
 *
 */
public class HostKeyConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void setKeys(@NonNull List<String> keys) { this.keys = keys; }

    public List<String> getKeys() {
        return keys;
    }

    private List<String> keys;

}
