/*
 * Chooses the call adapter for service methods whose return type is LiveData of a parameterized
 * ApiResponse, and returns a TTLiveDataCallAdapter that knows the body type inside the
 * ApiResponse. A return type whose raw type is not LiveData gets null, while LiveData of anything
 * other than a parameterized ApiResponse is rejected with an IllegalArgumentException.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.CallAdapter;
import jaldalix.common.host.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TTLiveDataAdapterFactory extends CallAdapter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TTLiveDataAdapterFactory create() {
        // When a hot patch is loaded, PatchProxy returns that patch's result and it replaces the
        // method's own body; the same check opens most methods in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7e805d5fb3e7e58f25f3c46c43cab7e2");
        if (result != null) {
            return (TTLiveDataAdapterFactory) result.result;
        }
        return new TTLiveDataAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, annotations, retrofit}, this,
                changeQuickRedirect, false, "d4a1e2b295e72578bcd28ab8732914ae");
        if (result != null) {
            return (CallAdapter) result.result;
        }
        // check first param type if match LiveData.

        if (getRawType(type) != LiveData.class) {
            return null;
        }

        // check generic param type
        Type observableType = getParameterUpperBound(0, (ParameterizedType) type);
        Class<?> rawObservableType = getRawType(observableType);
        if (rawObservableType != ApiResponse.class) {
            throw new IllegalArgumentException("type must be a resource");
        }
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("resource must be parameterized");
        }

        // For a return type LiveData<ApiResponse<User>>, observableType is ApiResponse<User> and
        // bodyType is User, which becomes the adapter's response type.
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new TTLiveDataCallAdapter(bodyType);
    }
}
