/*
 * Keeps a playback lock alive with a remote concurrency service. The constructor reads the service
 * URL, encrypted lock, lock id, sequence token and update interval from the cached media info, and
 * builds a countdown timer whose finish sends a lock-update request. Each request runs as an
 * AsyncTask doing an HTTP GET. A successful update response replaces the lock id and sequence
 * token and restarts the timer, so updates repeat once per interval until sendUnlockCall stops
 * them. Timeouts and in-body 403 codes re-send the same request type, counted in a retry counter
 * shared by all tasks of the instance.
 */
package com.evtetec.studios.dma.android.player.support;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ConcurrencySupport {

    /**
     * retry() checks before incrementing, so a request that keeps timing out is sent once plus
     * three re-sends: counts 0, 1 and 2 re-send, and at 3 it stops and resets.
     */
    public static final int MAX_RETRY_COUNT = 3;

    private String mSequenceToken;
    private String mBaseUrl;
    private String mEncryptedLock;
    private String mLockId;
    private CountDownTimer mTimer;
    private HttpTask mHttpTask;
    /**
     * Set only by sendUnlockCall and never cleared, so after an unlock this instance sends no
     * further lock updates.
     */
    private boolean mIsUnlockCalled;

    /**
     * Reset to 0 on a successful update response or when the limit is reached; an unlock success
     * or a non-200 status leaves it unchanged.
     */
    private int retryCount = 0;

    public enum RequestType {
        LOCK,
        UNLOCK,
    }

    public ConcurrencySupport() {
        MediaInfo mediaInfo = DataCache.getMediaInfo();
        if (mediaInfo != null) {
            mBaseUrl = mediaInfo.concurrencyServiceUrl;
            mEncryptedLock = mediaInfo.lock;
            mLockId = mediaInfo.lockId;
            mSequenceToken = mediaInfo.lockSequenceToken;

            // If the interval does not parse, mTimer stays null, and both sendLockCall and
            // sendUnlockCall then do nothing, although the other fields are already set.
            int decimal;
            try {
                decimal = StringUtils.getInt(mediaInfo.updateLockInterval);
            } catch (NumberFormatException e) {
                return;
            }
            // The media info gives seconds, so for example "30" gives a 30000 ms delay.
            long updateLockInterval = decimal * 1000;
            // Interval and total are equal, so the timer acts as a one-shot delay; it is not
            // started here.
            mTimer = new CountDownTimer(updateLockInterval, updateLockInterval) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The first start happens only after a successful update response, so a caller
                    // must send the first lock call itself to begin the cycle.
                    sendLockCall();
                }
            };
        }
    }

    public void sendLockCall() {
        if (!mIsUnlockCalled && mTimer != null && StringUtils.areNotNull(mBaseUrl, mEncryptedLock, mLockId, mSequenceToken)) {
            LogUtils.drm("sendLockCall " + mLockId + " | " + mSequenceToken + " | " + mEncryptedLock);
            // Cancelling any earlier task keeps at most one request of this instance in flight, so
            // a stale lock reply cannot overwrite newer tokens.
            if (mHttpTask != null) {
                mHttpTask.cancel(true);
                mHttpTask = null;
            }
            mHttpTask = new HttpTask(RequestType.LOCK);
            mHttpTask.execute();
        }
    }

    public void sendUnlockCall() {
        // Set before the guard, so later lock calls stay blocked even when no unlock request can
        // be sent.
        mIsUnlockCalled = true;
        if (mTimer != null && StringUtils.areNotNull(mBaseUrl, mEncryptedLock, mLockId, mSequenceToken)) {
            if (mTimer != null) {
                // Stops a pending lock update from firing after the unlock.
                mTimer.cancel();
            }
            LogUtils.drm("sendUnlockCall");
            if (mHttpTask != null) {
                mHttpTask.cancel(true);
                mHttpTask = null;
            }
            mHttpTask = new HttpTask(RequestType.UNLOCK);
            mHttpTask.execute();
        }
    }

    /**
     * Each task fixes its URL from the lock fields when it is built, so tokens updated by a reply
     * apply only to the next task.
     */
    private class HttpTask extends AsyncTask<Void, Void, Void> {

        RequestType requestType;
        String url;

        private HttpTask(RequestType type) {
            this.requestType = type;
            String callMethod = "";
            if (type.equals(RequestType.UNLOCK)) {
                callMethod = ResourceUtils.getAppString(R.string.concurrency_unlock);
            } else if (type.equals(RequestType.LOCK)) {
                callMethod = ResourceUtils.getAppString(R.string.concurrency_update);
            }

            // The service base URL plus a formatted path holding the call method, client id,
            // encrypted lock, lock id and sequence token.
            url = mBaseUrl + ResourceUtils.getAppString(R.string.url_concurrency_delivery, callMethod,
                    ResourceUtils.getAppString(R.string.dwv_client_id), mEncryptedLock, mLockId, mSequenceToken);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the connection timeout is set; a slow read fails with a socket timeout only
            // under the client's own read settings.
            int timeoutMS = 5000;

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMS);

            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpGet httpGet = new HttpGet(url);

            try {
                StringBuilder builder = new StringBuilder();
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 body is parsed; any other status is logged and not retried.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }

                    String result = builder.toString();
                    try {
                        JSONObject responseJSON = new JSONObject(result);

                        // A 403 inside the JSON body is retried even though the HTTP status was
                        // 200.
                        if (responseJSON.has("responseCode") && responseJSON.getInt("responseCode") == 403) {
                            retry();
                            return null;
                        }

                        if (responseJSON.has("updateResponse")) {
                            JSONObject updateResponseJSON = responseJSON.getJSONObject("updateResponse");

                            if (updateResponseJSON.has("id")) {
                                // Encoded because the value is put straight into the next
                                // request's URL.
                                mLockId = StringUtils.urlEncode(updateResponseJSON.getString("id"));
                            }
                            if (updateResponseJSON.has("sequenceToken")) {
                                mSequenceToken = StringUtils.urlEncode(updateResponseJSON.getString("sequenceToken"));
                            }
                            LogUtils.drm("sendConcurrencyDeliveryCall success | " + result);

                            // Restarting schedules the next update one full interval after this
                            // success.
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer.start();
                            }

                            retryCount = 0;
                            return null;

                        } else if (responseJSON.has("unlockResponse")) {
                            LogUtils.drm("sendConcurrencyDeliveryCall success | " + result);
                            return null;
                        }
                    } catch (JSONException e) {
                        LogUtils.exception(e);
                    }

                    // Reached when the body has neither response key or fails to parse as JSON.
                    LogUtils.drm("sendConcurrencyDeliveryCall failed: " + result);

                } else {
                    LogUtils.drm("sendConcurrencyDeliveryCall failed: " + statusCode);

                }
            } catch (ConnectTimeoutException | SocketTimeoutException e) {
                // Only connect and socket timeouts are retried; other I/O errors are logged and
                // dropped.
                retry();
            } catch (IOException e) {
                LogUtils.exception(e);
            }
            return null;
        }

        private void retry() {
            LogUtils.drm("Retrying...");
            // The limit only ends retrying; the timer is not restarted, so a lock that fails this
            // way gets no more periodic updates.
            if (retryCount >= MAX_RETRY_COUNT) {
                LogUtils.drm("Max retries reach: stopping concurrency calls");
                retryCount = 0;
            } else {
                if (requestType.equals(RequestType.UNLOCK)) {
                    sendUnlockCall();
                    retryCount++;
                } else if (requestType.equals(RequestType.LOCK)) {
                    sendLockCall();
                    retryCount++;
                }
            }
        }
    }
}
