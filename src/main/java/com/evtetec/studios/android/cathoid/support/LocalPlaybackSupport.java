/*
 * Keeps per-video key/value state in a JSON file named after the guid, inside the disk cache's
 * Offline folder. The file holds one object whose top-level key is the guid and whose value is an
 * object of saved entries. Every get, put and log call reads the whole file again, and each put
 * rewrites it completely, so there is no in-memory copy to keep in sync.
 */
package com.evtetec.studios.android.cathoid.support;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.FileUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple helper class to store any video's state from within the application. We write to the application's
 * cache directory
 */
public class LocalPlaybackSupport {
    /**
     * Entry keys that callers can pass to getValue and putValue; the class itself never reads
     * them.
     */
    public static final String KEY_CC_DATA = "ccData";
    public static final String KEY_SUBTITLE_DATA = "subtitleData_";

    private String mGuid;
    private File mFileToWriteTo;

    public LocalPlaybackSupport(String guid) {
        mGuid = guid;
        File baseDir = ResourceUtils.getDiskCacheDir("Offline");

        // Creates the folder when it is missing and logs only when mkdirs succeeds.
        if (!baseDir.exists() && baseDir.mkdirs()) {
            L.d("Offline folder created");
        }

        // Uses one file per guid, so different videos never share a file.
        mFileToWriteTo = new File(baseDir, guid);
    }

    public Object getValue(String key) {
        String dataFromFile = FileUtils.readFromFile(mFileToWriteTo);

        // Returns null when the file yields no data, the key is null, the guid or key is absent,
        // or the JSON fails to parse.
        if (StringUtils.areNotNull(dataFromFile, key)) {
            try {
                JSONObject jsonObject = new JSONObject(dataFromFile);
                if (jsonObject.has(mGuid)) {
                    JSONObject guidJson = jsonObject.getJSONObject(mGuid);
                    if (guidJson.has(key)) {
                        // Returns the raw JSON value, such as an Integer, String or JSONObject,
                        // which callers must cast themselves.
                        return guidJson.get(key);
                    }
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
        return null;
    }

    public void putValue(String key, Object object) {
        String dataFromFile = FileUtils.readFromFile(mFileToWriteTo);
        if (StringUtils.areNotNull(key)) {
            try {
                JSONObject jsonObject = null;
                JSONObject guidJson = null;
                // Existing top-level content is kept, so only this guid's entry changes.
                if (StringUtils.areNotNull(dataFromFile)) {
                    jsonObject = new JSONObject(dataFromFile);
                    if (jsonObject.has(mGuid)) {
                        guidJson = jsonObject.getJSONObject(mGuid);
                    }
                } else {
                    jsonObject = new JSONObject();
                }

                if (guidJson == null) {
                    guidJson = new JSONObject();
                }
                guidJson.put(key, object);
                jsonObject.put(mGuid, guidJson);

                // The whole document is rewritten on every put. An unparsable file throws before
                // this point, so nothing is written and the file is left as it was.
                FileUtils.writeToFile(mFileToWriteTo, jsonObject.toString());
            } catch (JSONException e) {
                L.e(e);
            }
        }
    }

    /**
     * Each entry goes through putValue, so the file is read and rewritten once per key; a null or
     * empty map does nothing.
     */
    public void putValues(HashMap<String, Object> objectHashMap) {
        if (objectHashMap != null && !objectHashMap.isEmpty()) {
            for (String key : objectHashMap.keySet()) {
                putValue(key, objectHashMap.get(key));
            }
        }
    }

    /**
     * This is to put all the key-values saved for a guid into the passed hashMap
     *
     * @param objectHashMap
     */
    public void putAllValuesInto(HashMap<String, Object> objectHashMap) {
        // Copies every saved entry into the caller's map, replacing the values of keys the map
        // already has; the map must be non-null whenever entries exist.
        String dataFromFile = FileUtils.readFromFile(mFileToWriteTo);
        if (StringUtils.areNotNull(dataFromFile)) {
            try {
                JSONObject jsonObject = new JSONObject(dataFromFile);
                if (jsonObject.has(mGuid)) {
                    JSONObject guidJson = jsonObject.getJSONObject(mGuid);
                    Iterator<String> iterator = guidJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        objectHashMap.put(key, guidJson.get(key));
                    }
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
    }

    public void clear() {

    }

    /**
     * Logs only the saved key names for this guid, not their values; keys a and b give "tag: a | b
     * | ".
     */
    public void logContent(String tag) {
        String dataFromFile = FileUtils.readFromFile(mFileToWriteTo);

        if (StringUtils.areNotNull(dataFromFile, mGuid)) {
            try {
                JSONObject jsonObject = new JSONObject(dataFromFile);
                if (jsonObject.has(mGuid)) {
                    JSONObject guidJson = jsonObject.getJSONObject(mGuid);
                    Iterator<String> iterator = guidJson.keys();
                    if (iterator != null) {
                        StringBuilder sb = new StringBuilder();
                        while (iterator.hasNext()) {
                            sb.append(iterator.next()).append(" | ");
                        }
                        L.d(tag + ": " + sb.toString());
                    }
                }
            } catch (JSONException e) {
                L.e(e);
            }
        }
    }
}
