/*
 * Holds a host, port, two boolean flags and a primary and a fallback EndpointType, which are set
 * through chainable setters that each return this, and carries them across Android Parcel
 * boundaries. writeToParcel and the private Parcel constructor, reached through CREATOR, must
 * handle the six values in the same order: host, port, the two flags as 1 or 0, then both type
 * ordinals. toString, writeToParcel and both CREATOR methods first call PatchProxy.proxy, and when
 * it returns non-null, that result is used instead of the method's own body.
 */
package jaldalix.common.host;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ProxyEndpoint implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String host;
    private int port;
    private boolean tlsEnabled;
    private boolean verifyHost;
    private EndpointType primaryType;
    private EndpointType fallbackType;

    public ProxyEndpoint setPrimaryType(EndpointType type) {
        this.primaryType = type;
        return this;
    }

    public ProxyEndpoint setPort(int port) {
        this.port = port;
        return this;
    }

    public ProxyEndpoint setTlsEnabled(boolean tlsEnabled) {
        this.tlsEnabled = tlsEnabled;
        return this;
    }

    public ProxyEndpoint setVerifyHost(boolean verifyHost) {
        this.verifyHost = verifyHost;
        return this;
    }

    public ProxyEndpoint setFallbackType(EndpointType type) {
        this.fallbackType = type;
        return this;
    }

    public ProxyEndpoint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ProxyEndpoint setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * Each type is rebuilt by indexing values() with the stored ordinal, so reading relies on
     * EndpointType keeping the constant order it had when written. An ordinal outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private ProxyEndpoint(Parcel in) {
        host = in.readString();
        port = in.readInt();
        tlsEnabled = in.readInt() == 1;
        verifyHost = in.readInt() == 1;
        primaryType = EndpointType.values()[in.readInt()];
        fallbackType = EndpointType.values()[in.readInt()];
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isTlsEnabled() {
        return tlsEnabled;
    }

    public boolean isVerifyHost() {
        return verifyHost;
    }

    public EndpointType getPrimaryType() {
        return primaryType;
    }

    public EndpointType getFallbackType() {
        return fallbackType;
    }

    public boolean typesDiffer() {
        return fallbackType != primaryType;
    }

    public boolean flagsDiffer() {
        // Compares the two separate flags with each other: tlsEnabled true with verifyHost false
        // gives true, and both false gives false.
        return tlsEnabled != verifyHost;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8ecc5d8fa98e74f8ba290bc4ecd01492");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Gson serializes the instance fields and skips the static changeQuickRedirect, since Gson
        // excludes statics by default; host "a" and port 443 appear as "host":"a","port":443.
        return new Gson().toJson(ProxyEndpoint.this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A non-null PatchProxy result means the patched path has handled the write, so the
        // default serialization below is skipped.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "56eab0667d7cd04e65ba5043199a80cb") != null) {
            return;
        }
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeInt(tlsEnabled ? 1 : 0);
        dest.writeInt(verifyHost ? 1 : 0);
        // Calling ordinal() on a null type throws NullPointerException, so both types must be set
        // before parcelling.
        dest.writeInt(primaryType.ordinal());
        dest.writeInt(fallbackType.ordinal());
    }

    public static final Parcelable.Creator<ProxyEndpoint> CREATOR =
            new Parcelable.Creator<ProxyEndpoint>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ProxyEndpoint createFromParcel(Parcel source) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, "bb4ff287cbfc588c7ae8912df14dbf9e");
                    if (proxy != null) {
                        return (ProxyEndpoint) proxy.result;
                    }
                    return new ProxyEndpoint(source);
                }

                @Override
                public ProxyEndpoint[] newArray(int size) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "217ed7cdb16507fed14c824111b2a3b0");
                    if (proxy != null) {
                        return (ProxyEndpoint[]) proxy.result;
                    }
                    // The elements of the new array start as null.
                    return new ProxyEndpoint[size];
                }
            };

}
