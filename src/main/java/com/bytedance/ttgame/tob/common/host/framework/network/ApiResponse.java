/*
 * Fixes one call's result in final fields when it is built: the code, the converted body, and an
 * error message that is null only when the response succeeded.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import java.io.IOException;

import jaldalix.common.host.Response;

/**
 * The outcome of a call as the LiveData adapter posts it: the HTTP code with the converted body,
 * or, on failure, an error message (code -1 when no HTTP answer came).
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        this.code = -1;
        this.body = null;
        // Uses the throwable's message, or its toString when the message is null.
        this.errorMessage = String.valueOf(error.getMessage() != null ? error.getMessage() : error);
    }

    public ApiResponse(Response<T> response) {
        this.code = response.code();
        this.body = response.body();
        String message = null;
        if (!response.isSuccessful()) {
            try {
                message = response.errorBody() != null ? response.errorBody().string() : null;
            } catch (IOException e) {
                message = e.getMessage();
            }
            // E.g. a 404 with an empty error body gives "HTTP 404".
            if (message == null || message.isEmpty()) {
                message = "HTTP " + code;
            }
        }
        this.errorMessage = message;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts; the -1 of a call with no HTTP answer never does.
        return code >= 200 && code < 300;
    }
}
