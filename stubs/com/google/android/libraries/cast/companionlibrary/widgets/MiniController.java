// Stand-in for the Cast Companion Library's MiniController: a bar showing the progress of the
// media on the Cast device.
package com.google.android.libraries.cast.companionlibrary.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.cast.MediaInfo;

public class MiniController extends LinearLayout {

    protected ProgressBar mProgressBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected int mStreamType = MediaInfo.STREAM_TYPE_BUFFERED;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
