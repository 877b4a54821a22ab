/*
 * Routes runtime assertion checks and exception reports to one process-wide IEnsure handler kept
 * in a static field. Each method except setHandler and getHandler first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect. A non-null PatchProxyResult replaces the rest of that
 * method's body. Otherwise the method reads the handler, forwards the same arguments if a handler
 * is set, and returns a value computed locally. Until setHandler stores a non-null handler,
 * nothing is reported, but the boolean checks still return their result, so callers can keep
 * branching on it.
 */
package jaldalix.common.host;

import com.bytedance.services.apm.api.IEnsure;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.Map;

public class EnsureUtils {
    /**
     * Receiver for all forwarded checks and reports; null, the initial value, means they are
     * silently dropped.
     */
    private static IEnsure handler;
    /**
     * Public static redirect object handed to each PatchProxy.proxy call below; none of these
     * methods assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private constructor, so the class cannot be instantiated from outside and offers only static
     * methods.
     */
    private EnsureUtils() {
    }

    /**
     * Forwards type, throwable and message to the handler's reportLogException; flag reaches only
     * the proxy argument array, boxed as a Byte 1 or 0.
     */
    public static void reportException(int type, Throwable throwable, String message, boolean flag) {
        // A non-null proxy result means the call was handled there, so the method returns without
        // touching the handler; type is boxed because the argument array holds Objects.
        if (PatchProxy.proxy(new Object[]{new Integer(type), throwable, message, new Byte(flag ? (byte) 1 : (byte) 0)},
                (Object) null, changeQuickRedirect,
                true, "1355513416eedbf32c234533fbaa97f3") != null) {
            return;
        }

        // Copy the static field once so the null check and the call use the same reference even if
        // setHandler swaps it in between.
        IEnsure ensure = handler;
        if (ensure != null) {
            ensure.reportLogException(type, throwable, message);
        }
    }

    /**
     * Set Handler
     *
     * @param iEnsure handler
     */
    public static void setHandler(IEnsure iEnsure) {
        // Replaces any previous handler; passing null turns every later forward into a no-op,
        // while the boolean checks keep returning their values.
        handler = iEnsure;
    }

    /**
     * same as Assert.assertFalse
     *
     * @param expression condition
     * @return expression value
     */
    public static boolean ensureFalse(boolean expression) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object array; a
        // proxy result is unboxed from result.result as a Boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0)},
                (Object) null,
                changeQuickRedirect,
                true, "1978ef6c47103a3d76a99a7df38444e8");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureFalse(expression);
            }
            // Returns the input unchanged unless the handler throws, so ensureFalse(x) evaluates
            // to x: false in the expected case, true when the condition the caller wanted false
            // actually holds.
            return expression;
        }
    }


    /**
     * same as Assert.assertFalse
     *
     * @param expression condition
     * @param msg        assert fail message
     * @return expression value
     */
    public static boolean ensureFalse(boolean expression, String msg) {
        // Same flow as the one-argument form, with msg also passed to the proxy and the handler.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), msg},
                (Object) null,
                changeQuickRedirect,
                true, "4f46b470c54d7bfe227f3d12b1d6b26e");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureFalse(expression, msg);
            }
            return expression;
        }
    }


    /**
     * same as Assert.assertFalse
     *
     * @param expression condition
     * @param msg        assert fail message
     * @param extras     extra(log) info
     * @return expression value
     */
    public static boolean ensureFalse(boolean expression, String msg, Map<String, String> extras) {
        // Same flow again; extras is forwarded as given, null included, and is not read or copied
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), msg,
                extras}, (Object) null,
                changeQuickRedirect,
                true, "4a17d1a226fc3b380f30e03c52f33c8e");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureFalse(expression, msg, extras);
            }
            return expression;
        }
    }

    /**
     * collection isn't null and not empty, if isn't, will call exception handler
     *
     * @param collection target condition.
     * @return expression value
     */
    public static boolean ensureNotEmpty(Collection collection) {
        // Starts true and is cleared only by the null-or-empty test below; for example, an empty
        // list yields false and a list with one element yields true.
        boolean notEmpty = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{collection}, (Object) null,
                changeQuickRedirect,
                true,
                "22f5dcb070f1fcab3640ba5227efbec6");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            // Null is tested first, so isEmpty is never invoked on a null reference.
            if (collection == null || collection.isEmpty()) {
                notEmpty = false;
            }
            IEnsure ensure = handler;
            if (ensure != null) {
                // The handler receives the collection in every case, not only when it is empty,
                // and the locally computed result is returned either way.
                ensure.ensureNotEmpty(collection);
            }
            return notEmpty;
        }
    }

    /**
     * same as Assert.assertNotNull
     *
     * @param object condition
     * @return expression value
     */
    public static boolean ensureNotNull(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, (Object) null, changeQuickRedirect, true,
                "9333d1aed3a5b230b1a314089ac2937b");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            // Computed independently of the handler, so the return value is true exactly when
            // object is non-null, even if no handler is set.
            boolean notNull = object != null;
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotNull(object);
            }
            return notNull;
        }
    }


    /**
     * same as Assert.assertNotNull
     *
     * @param object condition
     * @param msg    assert fail message
     * @return expression value
     */
    public static boolean ensureNotNull(Object object, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object, msg},
                (Object) null,
                changeQuickRedirect,
                true, "502bfe15750d72bccc130e95555eaf27");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            boolean notNull = object != null;
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotNull(object, msg);
            }
            return notNull;
        }
    }

    /**
     * Marks a code path expected not to run; it only notifies the handler and does not throw
     * itself, so execution continues after the call.
     */
    public static void ensureNotReachHere() {
        if (PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect,
                true, "e51346d84c835f10455f9859425a384a") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere();
            }

        }
    }

    /**
     * same force exception
     *
     * @param msg assert message
     */
    public static void ensureNotReachHere(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, (Object) null, changeQuickRedirect,
                true, "649ccaff1bc555c6738a07f6a265c940") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere(msg);
            }

        }
    }

    /**
     * Adds an extras map to the message; both are forwarded as given.
     */
    public static void ensureNotReachHere(String msg, Map<String, String> extras) {
        if (PatchProxy.proxy(new Object[]{msg, extras}, (Object) null, changeQuickRedirect,
                true, "afc1e8d7bdbe8c7aaefe272d03cbed78") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere(msg, extras);
            }

        }
    }

    /**
     * use ensure when exception happened
     *
     * @param t throwable exception
     */
    public static void ensureNotReachHere(Throwable t) {
        // The throwable is forwarded, not rethrown, so control returns to the caller's catch block
        // after this call.
        if (PatchProxy.proxy(new Object[]{t}, (Object) null, changeQuickRedirect,
                true, "7b4206edb03ead6f0a544bf53374d2de") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere(t);
            }

        }
    }


    /**
     * use ensure when exception happened
     *
     * @param t   throwable exception
     * @param msg extra message(log)
     */
    public static void ensureNotReachHere(Throwable t, String msg) {
        // Both the throwable and msg go to the proxy array and then to the handler, in the same
        // order.
        if (PatchProxy.proxy(new Object[]{t, msg}, (Object) null, changeQuickRedirect,
                true, "5923670cac7e564f0dcc675ace107f94") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere(t, msg);
            }

        }
    }


    /**
     * use ensure when exception happened
     *
     * @param t      throwable exception
     * @param msg    extra message(log)
     * @param extras extra infos
     */
    public static void ensureNotReachHere(Throwable t, String msg, Map<String, String> extras) {
        // Widest variant: throwable, msg and extras are forwarded together, and a null in any of
        // them is passed through unchecked.
        if (PatchProxy.proxy(new Object[]{t, msg, extras}, (Object) null, changeQuickRedirect,
                true, "04473dff0afee6156eb69290e89c4b2f") != null) {
            return;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureNotReachHere(t, msg, extras);
            }

        }
    }

    /**
     * same as Assert.assertTrue
     *
     * @param expression condition
     * @return expression value
     */
    public static boolean ensureTrue(boolean expression) {
        // Mirror of ensureFalse: returns expression as given, so true means the asserted condition
        // held.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0)},
                (Object) null,
                changeQuickRedirect,
                true, "379961b42b59a2705eec016218747693");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureTrue(expression);
            }
            return expression;
        }
    }

    /**
     * same as Assert.assertTrue
     *
     * @param expression condition
     * @param msg        assert message (log)
     * @return expression value
     */
    public static boolean ensureTrue(boolean expression, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), msg},
                (Object) null,
                changeQuickRedirect,
                true, "df453d3097c76329c5c9eff6b94c1932");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureTrue(expression, msg);
            }
            return expression;
        }
    }


    /**
     * same as Assert.assertTrue
     *
     * @param expression condition
     * @param msg        assert message (log)
     * @param extras     exception extras
     * @return expression value
     */
    public static boolean ensureTrue(boolean expression, String msg, Map<String, String> extras) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(expression ? (byte) 1 : (byte) 0), msg,
                extras}, (Object) null,
                changeQuickRedirect,
                true, "f7df2425f7fa9fca40be9dad7a4fe8ce");
        if (result != null) {
            return (Boolean) result.result;
        } else {
            IEnsure ensure = handler;
            if (ensure != null) {
                ensure.ensureTrue(expression, msg, extras);
            }
            return expression;
        }
    }

    /**
     * Returns the current static handler, null until setHandler assigns one; unlike the other
     * methods, it does not go through PatchProxy.
     */
    public static IEnsure getHandler() {
        return handler;
    }
}
