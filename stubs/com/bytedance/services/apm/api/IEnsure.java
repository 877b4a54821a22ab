// Stand-in for the APM SDK's ensure interface (assertion reports, served by no registry): the
// handler behind EnsureUtils.
package com.bytedance.services.apm.api;

import java.util.Collection;
import java.util.Map;

public interface IEnsure {
    void reportLogException(int type, Throwable throwable, String message);

    boolean ensureFalse(boolean expression);

    boolean ensureFalse(boolean expression, String msg);

    boolean ensureFalse(boolean expression, String msg, Map<String, String> extras);

    boolean ensureNotEmpty(Collection collection);

    boolean ensureNotNull(Object object);

    boolean ensureNotNull(Object object, String msg);

    void ensureNotReachHere();

    void ensureNotReachHere(String msg);

    void ensureNotReachHere(String msg, Map<String, String> extras);

    void ensureNotReachHere(Throwable t);

    void ensureNotReachHere(Throwable t, String msg);

    void ensureNotReachHere(Throwable t, String msg, Map<String, String> extras);

    boolean ensureTrue(boolean expression);

    boolean ensureTrue(boolean expression, String msg);

    boolean ensureTrue(boolean expression, String msg, Map<String, String> extras);
}
