/*
 * Holds the metadata for one item to be cast and converts it between three forms: a remote
 * MediaInfo read back by one constructor, a Parcel written by writeToParcel and read by the Parcel
 * constructor in the same field order, and a Bundle from getAsBundle, which getAsMediaInfo passes
 * to the companion library. The theatrical release date is kept both as text and as a Date. The
 * constructors derive the Date from the text through convertTheatricalDataString, while
 * setTheatricalReleaseDate derives the text from the Date. getAsBundle takes the play URL and the
 * encryption flag from PlayerManager's current session, not from the fields, so a session must be
 * current when it is called.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtetec.studios.android.cathoid.PlayerManager;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CastMovie contains information specific to an item that will be used when loading the item into a
 * cast device
 */
public class CastMovie implements Parcelable {

    /**
     * The same pattern is used for parsing and formatting: full month name, unpadded day, comma,
     * four-digit year. No Locale is passed, so month names follow the device's default locale.
     */
    static final String THEATRICAL_RELEASE_DATE_PATTERN = "MMMM d, yyyy";

    /**
     * Bundle keys filled by getAsBundle. KEY_CUSTOM_DATA holds a JSON string whose keys are the
     * ones the MediaInfo constructor reads back.
     */
    public static final String KEY_CUSTOM_DATA = "custom-data";
    public static final String KEY_URL = "movie-urls";
    public static final String KEY_CONTENT_TYPE = "content-type";
    public static final String KEY_STREAM_TYPE = "stream-type";
    public static final String KEY_IMAGES = "images";

    /**
     * fromContentType maps "Feature" and "Trailer" to the constants of the same name. "Extra",
     * "Bonus", any other string and null all give Video. Type.valueOf elsewhere needs the exact
     * constant names, which name() and toString() produce.
     */
    public static enum Type {
        Feature,
        Trailer,
        Video;
        public static Type fromContentType(String dmaContentType) {
            if ("Feature".equals(dmaContentType)) {
                return Feature;
            } else if ("Trailer".equals(dmaContentType)) {
                return Trailer;
            } else if ("Extra".equals(dmaContentType)) {
                return Video;
            } else if ("Bonus".equals(dmaContentType)) {
                return Video;
            }
            return Video;
        }
    }

    String mGuid;
    String mTitle;
    String mSubtitle;
    String mUrl;
    String mStudio;
    String mContentType;
    List<WebImage> mImages;
    String mRating;

    /**
     * A MediaInfo stream type constant. The default constructor sets it to buffered, but the
     * MediaInfo constructor never sets it, so there it stays 0.
     */
    int mStreamType;

    /**
     * Whole minutes. optInt yields 0 when the key is absent.
     */
    int mRuntimeMinutes;

    String mTheatricalReleaseDateString;
    Date mTheatricalReleaseDate;

    String mReleasePid;

    /**
     * May be null. writeToParcel writes it as an empty string and getAsBundle leaves the "type"
     * key out.
     */
    Type mType;

    boolean mIsHd;
    /**
     * getAsBundle sends "isEncrypted" from the current session's isProtected, not from this field.
     */
    boolean mIsEncrypted;

    /**
     * Every field other than the stream type stays null, 0 or false.
     */
    public CastMovie() {
        // primarily for ease of building a stub
        mStreamType = MediaInfo.STREAM_TYPE_BUFFERED;
    }

    @SuppressWarnings("ConstantConditions")
    public CastMovie(final MediaInfo mediaInfo) {
        // Throws a NullPointerException if the media has no metadata, because metaData is used
        // unchecked.
        MediaMetadata metaData = mediaInfo.getMetadata();
        mTitle = metaData.getString(MediaMetadata.KEY_TITLE);
        mUrl = mediaInfo.getContentId();
        mSubtitle = metaData.getString(MediaMetadata.KEY_SUBTITLE);
        mStudio = metaData.getString(MediaMetadata.KEY_STUDIO);
        mContentType = mediaInfo.getContentType();
        mImages = metaData.getImages();
        JSONObject customData = mediaInfo.getCustomData();
        if (null != customData) {
            // A missing key leaves only that field at its default; the other fields are still
            // read and the date is still parsed.
            mGuid = customData.optString("guid", null);
            mRating = customData.optString("rating", null);
            mRuntimeMinutes = customData.optInt("runtimeMinutes");
            mTheatricalReleaseDateString = customData.optString("theatricalReleaseDate", null);
            mReleasePid = customData.optString("releasePid", null);
            mIsHd = customData.optBoolean("isHD");
            mIsEncrypted = customData.optBoolean("isEncrypted");
            String type = customData.optString("type", null);
            // Type.valueOf throws IllegalArgumentException for a string that is not exactly a
            // constant name, for example "Extra".
            mType = null == type ? null : Type.valueOf(type);
            convertTheatricalDataString();
        }
    }

    /**
     * Reads must follow writeToParcel's order exactly. Each read consumes the next value, so
     * moving one field would shift every field after it.
     */
    public CastMovie(Parcel in) {
        mGuid = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mUrl = in.readString();
        mStudio = in.readString();
        mContentType = in.readString();
        mStreamType = in.readInt();
        mImages = new ArrayList<WebImage>();
        // readList fills the new list. The WebImage class loader lets the parcelled images be
        // rebuilt.
        in.readList(mImages, WebImage.class.getClassLoader());
        mRating = in.readString();
        mRuntimeMinutes = in.readInt();
        mTheatricalReleaseDateString = in.readString();
        mReleasePid = in.readString();
        // Booleans travel as bytes: 1 for true, 0 for false.
        mIsHd = in.readByte() != 0;
        mIsEncrypted =  in.readByte() != 0;
        // an empty string is written when there is no type
        String type = in.readString();
        mType = TextUtils.isEmpty(type) ? null : Type.valueOf(type);
        convertTheatricalDataString();
    }

    /**
     * On a ParseException the text is kept and mTheatricalReleaseDate keeps its earlier value,
     * which is null when called from a constructor.
     */
    private void convertTheatricalDataString() {
        if (null != mTheatricalReleaseDateString) {
            SimpleDateFormat sdf = new SimpleDateFormat(THEATRICAL_RELEASE_DATE_PATTERN);
            try {
                mTheatricalReleaseDate = sdf.parse(mTheatricalReleaseDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field order here defines the parcel layout read by CastMovie(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGuid);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mUrl);
        dest.writeString(mStudio);
        dest.writeString(mContentType);
        dest.writeInt(mStreamType);
        dest.writeList(mImages);
        dest.writeString(mRating);
        dest.writeInt(mRuntimeMinutes);
        dest.writeString(mTheatricalReleaseDateString);
        dest.writeString(mReleasePid);
        dest.writeByte((byte) (mIsHd ? 1 : 0));
        dest.writeByte((byte) (mIsEncrypted ? 1 : 0));
        // Writes the constant's name so the Parcel constructor can pass it to Type.valueOf.
        dest.writeString(null == mType ? "" : mType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public String getStudio() {
        return mStudio;
    }

    public void setStudio(String studio) {
        this.mStudio = studio;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        // Setting the content type also resets mType, so "Bonus" gives Video. No other setter
        // changes mType.
        mContentType = contentType;
        mType = Type.fromContentType(contentType);
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        this.mStreamType = streamType;
    }

    public List<WebImage> getImages() {
        return mImages;
    }

    public void setImages(List<WebImage> images) {
        this.mImages = images;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        this.mRating = rating;
    }

    public int getRuntimeMinutes() {
        return mRuntimeMinutes;
    }

    public void setRuntimeMinutes(int runtimeMinutes) {
        this.mRuntimeMinutes = runtimeMinutes;
    }

    public String getTheatricalReleaseDateString() {
        return mTheatricalReleaseDateString;
    }

    public Date getTheatricalReleaseDate() {
        return mTheatricalReleaseDate;
    }

    public void setTheatricalReleaseDate(Date date) {
        // The Date is stored first. If formatting throws, the old text string remains and no
        // longer matches the Date.
        mTheatricalReleaseDate = date;
        SimpleDateFormat sdf = new SimpleDateFormat(THEATRICAL_RELEASE_DATE_PATTERN);
        String dateStr = "";
        try {
            // A null date clears the string as well.
            dateStr = null == date ? null : sdf.format(date);
            mTheatricalReleaseDateString = dateStr;
        } catch (Exception e) {
            // ignore
        }
    }

    public String getReleasePid() {
        return mReleasePid;
    }

    public void setReleasePid(String releasePid) {
        this.mReleasePid = releasePid;
    }

    public boolean isHd() {
        return mIsHd;
    }

    public void setHd(boolean hd) {
        mIsHd = hd;
    }

    public Type getType() {
        return mType;
    }

    @SuppressWarnings("ConstantConditions")
    public Bundle getAsBundle(boolean demoMode) {
        // The cast URL comes from the current session, not mUrl. A null or empty URL is replaced
        // with the literal "empty", so KEY_URL is always present.
        String playUrl = PlayerManager.getInstance().getCurrentSession().getCastUrl();
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = "empty";
        }
        Bundle bundle = new Bundle();
        bundle.putString(MediaMetadata.KEY_TITLE, getTitle());
        bundle.putString(MediaMetadata.KEY_SUBTITLE, getSubtitle());
        bundle.putString(KEY_URL, playUrl);
        bundle.putString(MediaMetadata.KEY_STUDIO, getStudio());
        bundle.putString(KEY_CONTENT_TYPE, getContentType());
        bundle.putInt(KEY_STREAM_TYPE, getStreamType());
        // Each image is stored as its URL string. A null list leaves KEY_IMAGES out of the bundle.
        if (mImages != null) {
            List<String> images = new ArrayList<String>();
            for (WebImage image : mImages) {
                images.add(image.getUrl().toString());
            }
            bundle.putParcelableArrayList(KEY_IMAGES, (ArrayList) images);
        }
        // Custom data
        JSONObject customData = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out of the
            // custom data. The MediaInfo constructor then leaves only those fields at their
            // defaults.
            customData.put("guid", getGuid());
            customData.put("rating", getRating());
            // runtimeMinutes and isHD are primitives, so they are always written, as 0 or false
            // when unset.
            customData.put("runtimeMinutes", getRuntimeMinutes());
            customData.put("theatricalReleaseDate", getTheatricalReleaseDateString());
            customData.put("isHD", isHd());
            customData.put("releasePid", getReleasePid());
            customData.put("demoMode", demoMode);
            // Taken from the current session, so it can differ from mIsEncrypted.
            customData.put("isEncrypted", PlayerManager.getInstance().getCurrentSession().isProtected());
            customData.put("type", null == getType() ? null : getType().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the later keys are skipped, but the partial object is still stored as
        // text.
        bundle.putString(KEY_CUSTOM_DATA, customData.toString());
        return bundle;
    }

    public MediaInfo getAsMediaInfo(boolean demoMode) {
        // Goes through getAsBundle, so it needs the same current session and sends the session's
        // cast URL as the content.
        return Utils.bundleToMediaInfo(getAsBundle(demoMode));
    }

    /**
     * Needed for Parcelable; each parcel is read through CastMovie(Parcel).
     */
    public static final Parcelable.Creator<CastMovie> CREATOR = new Parcelable.Creator<CastMovie>() {
        public CastMovie createFromParcel(Parcel in) {
            return new CastMovie(in);
        }

        public CastMovie[] newArray(int size) {
            return new CastMovie[size];
        }
    };
}
