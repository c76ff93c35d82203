package com.zenvivel.shoppingtime.events;

import com.zenvivel.shoppingtime.misc.ApiError;

/**
 * Outcome of an edit request sent to the web service. It starts as a failure with no error
 * set; the service sets the error in every case and the success flag when the server agreed.
 */
public final class EditFinishedEvent {
    private boolean success;
    private ApiError error;

    public final boolean isSuccess() {
        return success;
    }

    public final void setSuccess(final boolean success) {
        this.success = success;
    }

    public final ApiError getError() {
        return error;
    }

    public final void setError(final ApiError error) {
        this.error = error;
    }
}
