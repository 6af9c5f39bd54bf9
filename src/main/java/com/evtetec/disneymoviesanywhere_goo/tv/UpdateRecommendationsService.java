/*
 * Background IntentService that rebuilds the TV recommendation notifications from the first page
 * of the discover feed. onCreate injects the catalog platform and environment and reads the
 * account ID once. Each intent clears all posted notifications, fetches and prepares the feed
 * summaries synchronously, and posts up to three cards with images loaded by Picasso.
 * buildPendingIntent packs each summary's playback data and the account ID into an intent for
 * DMATvPlayerActivity with its parent stack.
 */
package com.evtetec.disneymoviesanywhere_goo.tv;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evtetec.common.utils.logging.L;
import com.evtetec.disneymoviesanywhere_goo.DMAApplication;
import com.evtetec.disneymoviesanywhere_goo.DMAEnvironment;
import com.evtetec.disneymoviesanywhere_goo.R;
import com.evtetec.disneymoviesanywhere_goo.platform.DMACatalogPlatform;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummary;
import com.evtetec.disneymoviesanywhere_goo.platform.model.FeedItemSummaryList;
import com.evtetec.disneymoviesanywhere_goo.platform.model.MediaContentItem;
import com.evtetec.disneymoviesanywhere_goo.platform.model.PaginatedFeedItemSummaries;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

public class UpdateRecommendationsService extends IntentService {
    private final static String TAG = "UpdateRecommendationsService";

    /**
     * Caps the cards posted per update, so notification ids run from 1 to this value.
     */
    private static final int MAX_RECOMMENDATIONS = 3;

    @Inject
    DMACatalogPlatform mCatalogPlatform;

    @Inject
    DMAEnvironment mEnvironment;

    /**
     * Keeps its initial value when any link of the config chain in onCreate is null, so every
     * player intent still carries an accountId extra.
     */
    private String mAccountId = "";

    private NotificationManager mNotificationManager;

    public UpdateRecommendationsService() {
        super("UpdateRecommendationsService");
    }

    @Override
    public void onCreate() {
        ((DMAApplication)getApplication()).inject(this);
        // Injection comes before the config read below, which dereferences mEnvironment.
        super.onCreate();

        try {
            mAccountId = mEnvironment.getConfig().getCatalogIds().getAccountId().toString();
        } catch (NullPointerException npe) {
            L.e("Account ID is null. ExoPlayer will not function");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        L.d(TAG, "Updating recommendation cards", new Object[0]);

        // Looked up on the first intent and reused, since IntentService handles intents one at a
        // time on its worker thread.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Clearing first removes cards from earlier runs. If the feed shrinks from three items to
        // one, only notification 1 stays posted.
        mNotificationManager.cancelAll();

        // Blocks on the worker thread. Only the first page is used, so the returned list must hold
        // at least one entry.
        PaginatedFeedItemSummaries paginatedFeedItemSummaries = mCatalogPlatform.getDiscoverFeedItemSummariesSync()
                .get(0);
        paginatedFeedItemSummaries.prepare(
                mEnvironment.isTablet(),
                mEnvironment.getScreenDensity(),
                mEnvironment.getScreenDensityOrderMap(),
                0, null, null, null);

        FeedItemSummaryList summaryList = paginatedFeedItemSummaries.getFeedItemSummaries();

        // Create recommendations
        RecommendationBuilder builder = new RecommendationBuilder()
                .setSmallIcon(R.drawable.ic_actionbar_icon);

        // Both bounds apply. Five summaries post ids 1 to 3, and two summaries post only ids 1 and
        // 2.
        for (int i = 0; i < MAX_RECOMMENDATIONS && i < summaryList.size(); ++i) {
            FeedItemSummary summary = summaryList.get(i);
            L.d(TAG, "Recommendation - " + summary.getTitle(), new Object[0]);

            try {
                // The one builder is reused for every card, and each pass resets id, priority,
                // title, description and intent. The id i + 1 matches the notify id below.
                builder.setId(i + 1).setPriority(1)
                        .setTitle(summary.getTitle())
                        .setDescription("Discover on DMA")
                        .setIntent(buildPendingIntent(summary));

                // Picasso's get loads the thumbnail synchronously, scaled to 450 by 250 dp in
                // pixels. A load failure throws IOException, and the catch turns it into a skipped
                // card while the loop moves on.
                Bitmap bitmap = Picasso.with(this)
                        .load(summary.getThumbnail().getUrl())
                        .resize(Utils.convertDpToPixel(this, 450), Utils.convertDpToPixel(this, 250))
                        .get();
                builder.setImageBitmap(bitmap);
                mNotificationManager.notify(i + 1, builder.build());
            } catch (NullPointerException | IOException e) {
                L.w("Missing discover data. Skipping...");
            }
        }
    }

    /**
     * Reads every extra from the summary or its content item. A null content item or thumbnail
     * therefore throws NullPointerException, which onHandleIntent catches.
     */
    private PendingIntent buildPendingIntent(FeedItemSummary summary) {
        Intent detailsIntent = new Intent(this, DMATvPlayerActivity.class);
        MediaContentItem item = summary.getContentItem();
        detailsIntent.putExtra("accountId", mAccountId);
        detailsIntent.putExtra("smilFileUrl", item.getUrl());
        detailsIntent.putExtra("playreadyUrl", item.getPlayReadyLaUrl());
        detailsIntent.putExtra("widevineUrl", item.getWidevineLaUrl());
        detailsIntent.putExtra("releasePid", item.getPid());
        detailsIntent.putExtra("protectionid", item.getProtectionKey());
        detailsIntent.putExtra("contentType", summary.getContentType());
        detailsIntent.putExtra("guid", summary.getGuid());
        detailsIntent.putExtra("bookmarkTime", 0);
        detailsIntent.putExtra("prerollplay", false);
        detailsIntent.putExtra("title", summary.getTitle());
        detailsIntent.putExtra("thumbnailUrl", summary.getThumbnail().getUrl());

        int requestID = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // Make sure the stack is cleaned up
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(DMATvPlayerActivity.class);
        taskStackBuilder.addNextIntent(detailsIntent);

        // Required for pending intents to be treated differently. Otherwise they will end up being
        // the same pending intent.
        detailsIntent.setAction(summary.getGuid());

        return taskStackBuilder.getPendingIntent(requestID, flags);
    }
}
