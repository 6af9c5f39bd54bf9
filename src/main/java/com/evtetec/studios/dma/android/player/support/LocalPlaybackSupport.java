/*
 * Keeps key-value data for one guid in a JSON file named after that guid, inside an offline
 * disk-cache folder. The file holds an outer object whose entry keyed by the guid holds the data.
 * Every read or write parses the whole file again. putValue rewrites the whole file for each key,
 * so putValues does one full read and write per entry.
 */
package com.evtetec.studios.dma.android.player.support;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.utils.FileUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPlaybackSupport {

	public static final String KEY_SUBTITLE_DATA = "subtitleData_";
	public static final String KEY_CC_DATA = "ccData";
	
	private String mGuid;
	private File mFileToWriteTo;
	
	public LocalPlaybackSupport(String guid) {
		mGuid = guid;
		// If mkdirs fails, only the log line is skipped; the file path is still set.
		final File outputDir = ResourceUtils.getDiskCacheDir("Offline");
		if (!outputDir.exists()) {
			if (outputDir.mkdirs()) {
				L.d("Offline folder created");
			}
		}
		mFileToWriteTo = new File(outputDir, guid);
	}

	public Object getValue(String key) {
		final String localPlaybackJson = FileUtils.readFromFile(mFileToWriteTo);
		// Returns null when areNotNull rejects the file text or the key, when the guid entry or
		// the key is absent, or when parsing fails.
		if (StringUtils.areNotNull(localPlaybackJson, key)) {
			try {
				final JSONObject mLocalPlaybackJson = new JSONObject(localPlaybackJson);
				if (mLocalPlaybackJson.has(mGuid)) {
					final JSONObject mGuidJson = mLocalPlaybackJson.getJSONObject(mGuid);
					if (mGuidJson.has(key)) {
						return mGuidJson.get(key);
					}
				}
			} catch (JSONException e) {
				L.e(e);
			}
		}
		return null;
	}

	public void putValue(String key, Object data) {
		final String localPlaybackJson = FileUtils.readFromFile(mFileToWriteTo);
		if (StringUtils.areNotNull(key)) {
			try {
				JSONObject mLocalPlaybackJson = null;
				JSONObject mGuidJson = null;
				// With no prior file text a new outer object is built. An existing guid entry is
				// reused, so keys written earlier survive.
				if (StringUtils.areNotNull(localPlaybackJson)) {
					mLocalPlaybackJson = new JSONObject(localPlaybackJson);
					if (mLocalPlaybackJson.has(mGuid)) {
						mGuidJson = mLocalPlaybackJson.getJSONObject(mGuid);
					}
				} else {
					mLocalPlaybackJson = new JSONObject();
				}
				if (mGuidJson == null) {
					mGuidJson = new JSONObject();
				}
				// An existing key is overwritten, and org.json's put with null data removes the
				// key.
				mGuidJson.put(key, data);
				mLocalPlaybackJson.put(mGuid, mGuidJson);
				FileUtils.writeToFile(mFileToWriteTo, mLocalPlaybackJson.toString());
			} catch (JSONException e) {
				L.e(e);
			}
		}
	}
	
	public void putValues(HashMap<String, Object> params) {
		if (params != null && !params.isEmpty()) {
			// Each entry does its own file read and write, in the HashMap's iteration order.
			for (String key : params.keySet()) {
				putValue(key, params.get(key));
			}
		}
	}
	
	/**
	 * Copies every stored key into params, overwriting same-named entries.
	 */
	public void putAllValuesInto(HashMap<String, Object> params) {
		final String localPlaybackJson = FileUtils.readFromFile(mFileToWriteTo);
		if (StringUtils.areNotNull(localPlaybackJson)) {
			try {
				final JSONObject mLocalPlaybackJson = new JSONObject(localPlaybackJson);
				if (mLocalPlaybackJson.has(mGuid)) {
					final JSONObject mGuidJson = mLocalPlaybackJson.getJSONObject(mGuid);
					final Iterator<String> iter = mGuidJson.keys();
					while (iter.hasNext()) {
						final String key = iter.next();
						final Object value = mGuidJson.get(key);
						params.put(key, value);
					}
				}
			} catch (JSONException e) {
				L.e(e);
			}
		}
	}

	public void logContent(String title) {
		final String localPlaybackJson = FileUtils.readFromFile(mFileToWriteTo);
		if (StringUtils.areNotNull(localPlaybackJson, mGuid)) {
			try {
				final JSONObject mLocalPlaybackJson = new JSONObject(localPlaybackJson);
				if (mLocalPlaybackJson.has(mGuid)) {
					final JSONObject mGuidJson = mLocalPlaybackJson.getJSONObject(mGuid);
					final Iterator<String> iter = mGuidJson.keys();
					if (iter != null) {
						final StringBuilder sb = new StringBuilder();
						while (iter.hasNext()) {
							// Logs only the key names, joined by " | ", and not their values.
							sb.append(iter.next()).append(" | ");
						}
						L.d(title + ": " + sb.toString());
					}
				}
			} catch (JSONException e) {
				L.e(e);
			}
		}
	}
	
	public void clear() {
		
	}
}
