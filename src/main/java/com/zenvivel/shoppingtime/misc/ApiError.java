package com.zenvivel.shoppingtime.misc;

import com.zenvivel.shoppingtime.R;

/**
 * Result codes of the request, cache and file layers. Each code names the string shown to the
 * user for it, called "error" followed by the code's name.
 */
public enum ApiError {
    NoError(R.string.errorNoError),
    BadRequest(R.string.errorBadRequest),
    CityNotFound(R.string.errorCityNotFound),
    CommunicationProblem(R.string.errorCommunicationProblem),
    DifferentRequest(R.string.errorDifferentRequest),
    FileError(R.string.errorFileError),
    FileNotFound(R.string.errorFileNotFound),
    InvalidResponse(R.string.errorInvalidResponse),
    MalformedXml(R.string.errorMalformedXml);

    private final int messageId;

    private ApiError(final int messageId) {
        this.messageId = messageId;
    }

    /**
     * @return the id of the string resource describing this code
     */
    public final int getMessageId() {
        return messageId;
    }
}
