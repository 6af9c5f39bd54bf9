/*
 * Handles navigation in popup web views created by LightBoxBridgeOwner.onCreateWindow, posting
 * numbered Messages to the activity's webViewStateHandler through the owner.
 */
package com.evtetec.id.android.activities;

import android.content.Intent;
import android.net.MailTo;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtetec.id.android.DIDLogger;
import com.evtetec.id.android.DIDWebUtils;
import com.evtetec.id.android.gintonic.annotation.DIDTrace;

class LightBoxPageClient extends WebViewClient {

	final LightBoxBridgeOwner owner;

	LightBoxPageClient(LightBoxBridgeOwner owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(DIDLogger.tag(DIDLightBoxActivity.TAG), "shouldOverrideUrlLoading() " + url);
		// A mailto link becomes an email intent that is started, and message 18 is posted; URLs
		// accepted by DIDWebUtils.externalTargetUrl only post 18. Both return true so the web view
		// does not load them, while other URLs return false and load normally.
		if (url.startsWith("mailto:")) {

			MailTo mt = MailTo.parse(url);
			Intent i = owner.emailIntent(owner.activity.mContext, mt.getTo(), mt.getSubject(),
					mt.getBody(), mt.getCc());
			owner.activity.mContext.startActivity(i);
			Message msg = new Message();
			msg.what = 18;
			owner.activity.webViewStateHandler.sendMessage(msg);
			return true;

		} else if (DIDWebUtils.externalTargetUrl(owner.activity.mContext, url)) {
			Message msg = new Message();
			msg.what = 18;
			owner.activity.webViewStateHandler.sendMessage(msg);
			return true;
		}

		return false;
	}

	@Override
	@DIDTrace
	public void onPageFinished(WebView view, String url) {
		// Posts 8 whenever any page in the popup finishes loading.
		Message msg = new Message();
		msg.what = 8;
		owner.activity.webViewStateHandler.sendMessage(msg);
	}

}
