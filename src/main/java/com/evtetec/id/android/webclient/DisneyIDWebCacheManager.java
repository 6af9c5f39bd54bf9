package com.evtetec.id.android.webclient;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.util.Date;

/**
 * Keeps the web cache under the app cache directory and prunes entries older than one minute.
 */
final class DisneyIDWebCacheManager {

	private static final String DID_CACHE_DIR = "/DisneyID";
	
	static final long CACHE_MAX_SIZE = 1024 * 1024 * 5;	// 5mb;
	private static final long CACHE_TTL = 1000 * 60; // 1 minute
	
	static void setCache(Context context){
		File cacheBaseDir = new File(getCacheBaseDir(context));
		createCacheDirectory(cacheBaseDir);
		
		int numDeletedFiles = clearCacheFolder(cacheBaseDir, CACHE_TTL);
		// A throwaway WebView pointed at the same path clears the cache and is then destroyed.
		if (numDeletedFiles > 0) {
			// Only instigate the cache clear if we actually deleted a file.
			// This will help us avoid clearing the cache unless we need to do so.

			WebView webView = new WebView(context);
			WebSettings ws = webView.getSettings();
			try {
				ws.setAppCacheEnabled(true);
				ws.setAppCachePath(getCacheBaseDir(context));
			} catch (Throwable e) {
				// Application Caches API not available; the cache is still cleared below
			}
			webView.clearCache(true);
			webView.destroy();
		}
				
	}
	
	static String getCacheBaseDir (Context context) {
		return context.getApplicationContext().getCacheDir().getAbsolutePath() + DID_CACHE_DIR;
	}
	
	static boolean createCacheDirectory(File baseDir) {
		return baseDir.exists() || baseDir.mkdirs();
	}
	
	/**
	 * Clears out all application cache files that are older than the TTL/Expiration.
	 * This will clear all files and folders within the directory, recursing into sub folders.
	 *
	 * @param folder the folder to clear
	 * @param ttl Time to live/expire in milliseconds.
	 * @return the number of files that were removed.
	 */
	static int clearCacheFolder(final File folder, final long ttl) {
		int deletedFiles = 0;
		if (folder != null && folder.isDirectory()) {
			try {
				// With now at 1,000,000 ms and ttl 60,000, files modified before 940,000 are
				// deleted.
				long ttlMod = new Date().getTime() - ttl;
				for (File file : folder.listFiles()) {
					// Contents are pruned first so that an emptied directory can then be deleted.
					// A failed delete is not counted.
					if (file.isDirectory()) {
						deletedFiles += clearCacheFolder(file, ttl);
					}
					if (file.lastModified() < ttlMod) {
						if (file.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return deletedFiles;
	}
}
