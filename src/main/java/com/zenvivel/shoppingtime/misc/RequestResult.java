package com.zenvivel.shoppingtime.misc;

/**
 * Request result and status
 */
public final class RequestResult {
    /**
     * Holds the loaded data, or stays null when status is not NoError.
     */
    public Object result;
    public ApiError status;
}
