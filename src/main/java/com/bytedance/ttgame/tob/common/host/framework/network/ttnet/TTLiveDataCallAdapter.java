/*
 * Turns a call into a LiveData that sends the request once and publishes its outcome as an
 * ApiResponse. The request is not sent when the LiveData is built, only when it first becomes
 * active. Success and failure both arrive through postValue, so observers read a single wrapper
 * type for either outcome.
 */
package com.bytedance.ttgame.tob.common.host.framework.network.ttnet;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.common.host.Call;
import jaldalix.common.host.Callback;
import jaldalix.common.host.CallAdapter;
import jaldalix.common.host.Response;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTLiveDataCallAdapter implements CallAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Body type that TTLiveDataAdapterFactory takes from the ApiResponse type argument;
     * responseType returns it unchanged.
     */
    private final Type responseType;

    public TTLiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    public <R> LiveData<ApiResponse<?>> adaptLiveData(Call<R> call) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false,
                "14693860224c0ddf9b31132a5a119737");
        if (result != null) {
            return (LiveData) result.result;
        }

        return new LiveData<ApiResponse<?>>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Prevents the call from being sent again: LiveData becomes active again each time it
            // regains an active observer, and compareAndSet lets only the first activation
            // through, even if two activations race.
            AtomicBoolean started = new AtomicBoolean(false);
            @Override
            protected void onActive() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "989198897cff046b98310ab07ea76c68") != null) {
                    return;
                }
                super.onActive();
                // enqueue the call only on the first activation
                if (started.compareAndSet(false, true)) {
                    call.enqueue(new Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false,
                                    "35e6430a34a5371ac0c1affe887c315f") != null) {
                                return;
                            }
                            // postValue is used rather than setValue because it can be called from
                            // any thread; the failure is carried inside the ApiResponse instead of
                            // being thrown.
                            postValue(new ApiResponse<>(t));
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false,
                                    "3bbe04351c788b720a55d50bb2224a6d") != null) {
                                return;
                            }
                            // The response is wrapped whole, whatever its status; this callback
                            // does not inspect it.
                            postValue(new ApiResponse<>(response));
                        }
                    });
                }
            }
        };
    }

    @Override
    public Object adapt(Call call) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false,
                "14693860224c0ddf9b31132a5a119737");
        if (result != null) {
            return result.result;
        }
        // The interface entry point only delegates, so all the LiveData behaviour lives in
        // adaptLiveData.
        return adaptLiveData(call);
    }

    @Override
    public Type responseType() {
        return responseType;
    }
}
