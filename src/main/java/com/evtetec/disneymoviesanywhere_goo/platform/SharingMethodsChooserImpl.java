/*
 * Shares content through Android ACTION_SEND intents. shareJoinDMA starts a plain text intent at
 * once. share first downloads the shareable's image with Picasso behind a cancellable progress
 * dialog and writes it as a PNG on a background thread. It then turns the file into a FileProvider
 * content URI and, back on the main thread, dismisses the dialog and opens a chooser carrying
 * subject, text and image. A missing URL, a failed load or an exception while saving leads instead
 * to a chooser without an image.
 */
package com.evtetec.disneymoviesanywhere_goo.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.evtetec.common.utils.DialogUtils;
import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.interfaces.Shareable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;

public class SharingMethodsChooserImpl implements SharingMethods {
    /**
     * Kept in a field so the dialog's cancel listener can cancel by this target; Picasso holds
     * targets weakly, so this reference also keeps the target alive during the load.
     */
    private Target picassoTarget = null;

    @Override
    public void shareJoinDMA(Activity activity, boolean hasFreeRedemption) {
        // No chooser or subject is added here; hasFreeRedemption only selects which string
        // resource becomes the text.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, hasFreeRedemption ? activity.getString(R.string.share_free_redemption_text) : activity.getString(R.string.share_join_dma_text));
        intent.setType("text/plain");

        activity.startActivity(intent);
    }

    @Override
    public void share(final Activity activity, final Shareable shareable) {

        // A null URL skips loading entirely and goes straight to the text-only branch below.
        if (shareable.getSharedImageUrl() != null) {
            L.d("sharedImageUrl: " + shareable.getSharedImageUrl());

            // Cancelling removes the pending Picasso request by its target; the null check covers
            // a cancel before the target is assigned below.
            ProgressDialog pd = DialogUtils.showStyledProgressDialog(activity, activity.getString(R.string.movie_details_preparing_shared_content), true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (picassoTarget != null) {
                        Picasso.with(activity).cancelRequest(picassoTarget);
                    }
                }
            });

            final ProgressDialog progressDialog = pd;
            picassoTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    L.d();
                    // Picasso calls this on the main thread, so runInBackground moves compression
                    // and file I/O onto the AsyncTask pool.
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                L.d("Preparing share image");
                                // Fixed name, so each share overwrites the image file from the
                                // previous one.
                                File file = new File(activity.getFilesDir(), "sharedImage.png");
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                                file.deleteOnExit();
                                // The authority must match a FileProvider declared for the app and
                                // the file must lie under a path it exposes, or this throws and
                                // the catch below shares without the image.
                                final Uri fileUri = FileProvider.getUriForFile(activity, "com.evtetec.disneymoviesanywhere_goo.myfileprovider", file);
                                L.d("share image uri: " + fileUri.toString());

                                // UI work returns to the main thread: the dialog is dismissed
                                // first, then the chooser opens with the image URI.
                                runInForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        launchShareIntent(activity, shareable.getShareTitle(), shareable.getShareText(activity), fileUri);
                                    }
                                });
                            } catch (final Exception e) {
                                // Any failure while saving or exposing the image still shares,
                                // just without the image, and unlike onBitmapFailed shows no
                                // toast.
                                L.e(e.getLocalizedMessage());
                                runInForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        launchShareIntent(activity, shareable.getShareTitle(), shareable.getShareText(activity));
                                    }
                                });
                            }
                        }
                    });

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // Already on the main thread, so the dialog closes and a toast plus a
                    // text-only share follow directly.
                    L.e();
                    progressDialog.dismiss();
                    showError(activity, activity.getString(R.string.share_no_image_error));
                    launchShareIntent(activity, shareable.getShareTitle(), shareable.getShareText(activity));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            // Starts the asynchronous load; the result arrives in one of the target callbacks
            // above.
            Picasso.with(activity).load(shareable.getSharedImageUrl()).into(picassoTarget);
        } else {
            L.e("no share image found");
            showError(activity, activity.getString(R.string.share_no_image_error));
            launchShareIntent(activity, shareable.getShareTitle(), shareable.getShareText(activity));
        }
    }

    /**
     * Passes a null URI, so the four-argument overload adds no EXTRA_STREAM.
     */
    private void launchShareIntent(Context context, String shareTitle, String shareText) {
        L.d("Launching share intent");
        launchShareIntent(context, shareTitle, shareText, null);
    }

    private void launchShareIntent(Context context, String shareTitle, String shareText,
                                   Uri imageUri) {
        L.d("Launching share intent without image");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The type stays text/plain even when an image stream is attached.
        shareIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
        // share_subject is used as a format string whose placeholder receives shareTitle.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.share_subject), shareTitle));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        if (imageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        // createChooser shows the app picker every time instead of a remembered default handler.
        Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share_chooser_title));
        context.startActivity(chooserIntent);
    }

    /**
     * runInForeground runs the toast inline when already on the main thread and posts it
     * otherwise.
     */
    private void showError(final Activity activity, final String message) {
        runInForeground(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void runInBackground(final Runnable runnable) {
        // On the main thread the work goes to AsyncTask's thread pool; on any other thread it runs
        // inline, since that thread is already off the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... args) {
                    runnable.run();
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            runnable.run();
        }
    }

    private void runInForeground(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the runnable runs immediately, keeping its order with the caller's
        // following steps; otherwise it is posted to the main looper's queue.
        if (Looper.myLooper() == mainLooper) {
            runnable.run();
        } else {
            new Handler(mainLooper).post(runnable);
        }
    }
}
