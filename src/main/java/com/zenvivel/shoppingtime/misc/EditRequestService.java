package com.zenvivel.shoppingtime.misc;

import android.app.IntentService;
import android.content.Intent;
import android.util.Xml;

import com.zenvivel.shoppingtime.AppUtils;
import com.zenvivel.shoppingtime.events.EditFinishedEvent;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import de.greenrobot.event.EventBus;

/**
 * Simple IntentService used to send shop data modification to the web service
 */
public class EditRequestService extends IntentService {

    public EditRequestService() {
        super("EditRequestService");
    }

    /**
     * Parse the XML service answer to look for success/fail and errors
     *
     * @param response raw XML answer of the service
     * @param event event receiving the error, if any
     * @return false if the answer reports an error or a failure, true otherwise
     */
    private static boolean parseResponse(final String response, final EditFinishedEvent event) {
        // Returns true unless an error tag or a success tag holding "0" is met, or the answer
        // cannot be read.
        final XmlPullParser p = Xml.newPullParser();
        try {
            p.setInput(new StringReader(response));
            for (int eventType = p.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = p.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (p.getName().equalsIgnoreCase("error")) {
                        event.setError(ApiError.BadRequest);
                        return false;
                    } else if (p.getName().equalsIgnoreCase("success")) {
                        if (p.nextText().equals("0")) {
                            event.setError(ApiError.BadRequest);
                            return false;
                        }
                    }
                }
            }
        } catch (IOException e) {
            event.setError(ApiError.MalformedXml);
            return false;
        } catch (XmlPullParserException e) {
            event.setError(ApiError.MalformedXml);
            return false;
        }
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String answer;
        final EditFinishedEvent event = new EditFinishedEvent();
        final String request = intent.getStringExtra("REQUEST");
        // A missing REQUEST extra is reported as BadRequest without any network call.
        if (request != null) {
            try {
                answer = AppUtils.httpPost(request);
                // Success and NoError are set only when parsing finds no failure; otherwise
                // parseResponse has already set the error.
                if (parseResponse(answer, event)) {
                    event.setSuccess(true);
                    event.setError(ApiError.NoError);
                }
            } catch (RequestException e) {
                event.setError(e.getError());
            }
        } else {
            event.setError(ApiError.BadRequest);
        }
        // The event is posted in every case, so listeners always get exactly one result per
        // intent.
        EventBus.getDefault().post(event);
    }
}
