/*
 * Wraps an input stream together with a Cancelable call, so that closing the stream also cancels
 * the call. Every read, skip, availability and mark operation goes to the wrapped stream when one
 * is set. Without one, it falls back to InputStream's own behaviour, which acts like an empty
 * stream. Each method first asks PatchProxy.proxy, and when that gives a result the method returns
 * or stops with it instead of running its body.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

public class CancellableInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the no-argument constructor is used, so every method checks it before forwarding.
     */
    private InputStream delegate;
    /**
     * Cancelled in close after the delegate has been closed. It may be null, in which case close
     * only closes the delegate.
     */
    private Cancelable call;

    /**
     * Leaves delegate and call null, so reads report end of stream, available reports 0 and close
     * cancels nothing.
     */
    public CancellableInputStream() {
    }

    public CancellableInputStream(InputStream in, Cancelable call) {
        this.delegate = in;
        this.call = call;
    }

    public int available() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "003502eea1ab2276704f172b37b8e696");
        if (result != null) {
            return (Integer) result.result;
        }
        // Read once into a local so that the null check and the call use the same reference.
        InputStream in = this.delegate;
        return in != null ? in.available() : super.available();
    }

    public void close() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b5451a3b3658f5d55295b8c07495e9cf") != null) {
            return;
        }
        // The call is cancelled even when the delegate's close throws, so its connection does
        // not stay open. Failures are printed and never rethrown.
        try {
            if (this.delegate != null) {
                this.delegate.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (this.call != null) {
                this.call.cancel();
            }
        }

        super.close();
    }

    public boolean markSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bc3759feb0b848372e9a0a30e4985838");
        if (result != null) {
            return (Boolean) result.result;
        }
        InputStream in = this.delegate;
        return in != null ? in.markSupported() : super.markSupported();
    }

    public synchronized void mark(int readlimit) {
        if (PatchProxy.proxy(new Object[]{new Integer(readlimit)}, this, changeQuickRedirect, false, "b62e4edc1b56d24e000228dc65e650b5") != null) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.mark(readlimit);
        } else {
            // With no delegate, InputStream.mark does nothing, which matches markSupported
            // returning false.
            super.mark(readlimit);
        }
    }

    public int read() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0bfffb1516b07d4eb1456ae14a18fc18");
        if (result != null) {
            return (Integer) result.result;
        }
        InputStream in = this.delegate;
        // InputStream.read() is abstract, so with no delegate this returns -1, the end-of-stream
        // marker, instead of deferring to super.
        return in != null ? in.read() : -1;
    }

    public int read(byte[] buffer) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, "6d8335539da33acdc0f71884f6fea121");
        if (result != null) {
            return (Integer) result.result;
        }
        InputStream in = this.delegate;
        return in != null ? in.read(buffer) : super.read(buffer);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, "7cd2f0a98939ec2e2d312de112626352");
        if (result != null) {
            return (Integer) result.result;
        }
        InputStream in = this.delegate;
        return in != null ? in.read(buffer, offset, length) : super.read(buffer, offset, length);
    }

    public synchronized void reset() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "97c11527bdc1322a2540522e1665df06") != null) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.reset();
        } else {
            // With no delegate, InputStream.reset throws IOException, since the base class
            // supports no mark.
            super.reset();
        }
    }

    public long skip(long byteCount) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(byteCount)}, this, changeQuickRedirect, false, "95bf304ef914e6b0ffaedbd316c1b4f4");
        if (result != null) {
            return (Long) result.result;
        }
        InputStream in = this.delegate;
        // Without a delegate, InputStream.skip reads through read(), which returns -1 at once, so
        // a positive count skips 0 bytes.
        return in != null ? in.skip(byteCount) : super.skip(byteCount);
    }
}
