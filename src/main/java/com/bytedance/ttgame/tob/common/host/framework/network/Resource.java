/*
 * Holds the outcome of a request as an immutable triple of status, payload and message. It is
 * built only through the success, error and loading factories because the constructor is private.
 * Equality compares all three fields, and hashCode hashes the same three, so equal instances hash
 * alike. Every method first passes its arguments to PatchProxy and, if a result object comes back,
 * returns that instead of running its own body.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.tob.common.host.framework.util.Objects;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Resource<T> {
    /**
     * Handed to every PatchProxy call in this class, along with the arguments and a per-method key
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 请求的返回码，状态
    @NonNull
    public final Status status;

    // 请求的数据，请注意这里并没有规定服务端返回数据的格式
    @Nullable
    public final T data;

    // 请求的返回message
    @Nullable
    public final String message;

    private Resource(@NonNull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public static <T> Resource<T> success(@NonNull T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true,
                "7a15d834b3b5817f48940adadb92818d");
        if (result != null) {
            return (Resource<T>) result.result;
        }
        // A success never carries a message; data is marked non-null, but that is not checked
        // here.
        return new Resource<>(Status.SUCCESS, data, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resource<T> error(String msg, @Nullable T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg, data}, null, changeQuickRedirect, true,
                "27913853d13e280fb242afc74409f8e9");
        if (result != null) {
            return (Resource<T>) result.result;
        }
        // Unlike success, data may be null here, so an error can be reported with or without a
        // payload, and msg is stored as given.
        return new Resource<>(Status.ERROR, data, msg);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resource<T> loading(@Nullable T data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true,
                "b101426dad663635694fb324b4d9fde0");
        if (result != null) {
            return (Resource<T>) result.result;
        }
        // Any data passed in is kept; for example, loading(null) gives status LOADING with both
        // data and message null.
        return new Resource<>(Status.LOADING, data, null);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false,
                "8402dbac8eef9b7d2ef36a41a1230bcb");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (this == o) return true;
        // Only the runtime class is compared, not the type argument, so two Resources with
        // different declared T but equal fields still compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        Resource<?> resource = (Resource<?>) o;
        // Status is an enum, so == is an identity check on the constant.
        return status == resource.status &&
                Objects.equals(data, resource.data) &&
                Objects.equals(message, resource.message);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "b159544c1c133823617e463937a6d292");
        if (result != null) {
            return (Integer) result.result;
        }
        return Objects.hash(status, data, message);
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "6500c04d2cd42dded810dc0fc65490d1");
        if (result != null) {
            return (String) result.result;
        }
        return "Resource{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * The three states a Resource can report. They are compared by identity in equals and printed
     * by their constant name in toString.
     */
    public enum Status {
        SUCCESS, ERROR, LOADING;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
