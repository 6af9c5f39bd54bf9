/*
 * Shows a long-duration toast with a custom layout that names a chapter by number and, when it
 * differs, by title.
 */
package com.evtetec.studios.android.cathoid.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetec.studios.android.cathoid.R;

public class ToastUtils {
	public static void showChapterSelectedToast(Context ctx, int chapterNumber, String chapterTitle) {
		// A null or empty title shows no toast at all.
		if(!TextUtils.isEmpty(chapterTitle))
		{
			LinearLayout chapterToast = (LinearLayout) ResourceUtils.getLayout(R.layout.view_chapter_toast);
			String chapterNumberText = ResourceUtils.getAppString(R.string.chapter) + " " + chapterNumber;
			((TextView)chapterToast.findViewById(R.id.chapter_number)).setText(chapterNumberText);
			
			// When the title is just the chapter label plus its number, such as the label followed
			// by " 3", the title view is hidden so the text is not shown twice.
			if(chapterTitle.equals(chapterNumberText))
			{
				((TextView)chapterToast.findViewById(R.id.chapter_title)).setVisibility(View.GONE);
			}
			else
			{
				((TextView)chapterToast.findViewById(R.id.chapter_title)).setText(chapterTitle);
				((TextView)chapterToast.findViewById(R.id.chapter_title)).setVisibility(View.VISIBLE);
			}
			
			Toast toast = new Toast(ctx);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(chapterToast);
			toast.show();	
		}
	}
}
