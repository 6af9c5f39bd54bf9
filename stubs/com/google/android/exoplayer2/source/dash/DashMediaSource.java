package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Xml;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ExoPlayer 2's DashMediaSource: preparing loads the MPD and reads its duration, its
 * adaptation sets (one track group each, a Role "main" marking the default) and its content
 * protection. No segment is loaded.
 */
public final class DashMediaSource implements MediaSource {
    /**
     * Unlike ExoPlayer's xs:duration parsing, years and months are not accepted, so a duration
     * holding them fails to match and leaves C.TIME_UNSET.
     */
    private static final Pattern DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?)?");

    private final Uri mUri;
    private final DataSource.Factory mManifestDataSourceFactory;
    private final List<TrackGroup>[] mGroups = newGroups();
    private long mDurationMs = C.TIME_UNSET;
    private byte[] mDrmInitData;

    /**
     * The chunk source factory, handler and listener are ignored.
     */
    public DashMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DefaultDashChunkSource.Factory chunkSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        mUri = manifestUri;
        mManifestDataSourceFactory = manifestDataSourceFactory;
    }

    @SuppressWarnings("unchecked")
    private static List<TrackGroup>[] newGroups() {
        List<TrackGroup>[] groups = new List[4];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new ArrayList<>();
        }
        return groups;
    }

    @Override
    public void prepareSource() throws IOException {
        DataSource dataSource = mManifestDataSourceFactory.createDataSource();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(dataSource.open(mUri, null, null), null);
            parse(parser);
        } catch (XmlPullParserException e) {
            throw new IOException("Bad manifest " + mUri, e);
        } finally {
            dataSource.close();
        }
    }

    private void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        String setMime = null, setType = null, lang = null;
        int flags = 0;
        List<String[]> representations = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if (name.equals("MPD")) {
                    mDurationMs = parseDurationMs(parser.getAttributeValue(null, "mediaPresentationDuration"));
                } else if (name.equals("AdaptationSet")) {
                    setMime = parser.getAttributeValue(null, "mimeType");
                    setType = parser.getAttributeValue(null, "contentType");
                    lang = parser.getAttributeValue(null, "lang");
                    flags = 0;
                    representations.clear();
                } else if (name.equals("Role") && "main".equals(parser.getAttributeValue(null, "value"))) {
                    flags |= C.SELECTION_FLAG_DEFAULT;
                } else if (name.equals("ContentProtection") && mDrmInitData == null) {
                    mDrmInitData = new byte[0];
                } else if (name.endsWith("pssh")) {
                    mDrmInitData = Base64.decode(parser.nextText().trim(), Base64.DEFAULT);
                } else if (name.equals("Representation")) {
                    // Width, height and bandwidth come only from the Representation, giving -1
                    // when it lacks them, while ExoPlayer's parser falls back to the
                    // AdaptationSet's values.
                    representations.add(new String[] {parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "mimeType"), parser.getAttributeValue(null, "bandwidth"),
                            parser.getAttributeValue(null, "width"), parser.getAttributeValue(null, "height")});
                }
            } else if (event == XmlPullParser.END_TAG && name.equals("AdaptationSet")) {
                Format[] formats = new Format[representations.size()];
                String mime = setMime;
                for (int i = 0; i < formats.length; i++) {
                    String[] r = representations.get(i);
                    mime = r[1] != null ? r[1] : setMime;
                    formats[i] = new Format(r[0], mime, toInt(r[2]), toInt(r[3]), toInt(r[4]), lang, flags);
                }
                String type = setType != null ? setType : mime == null ? "" : mime.substring(0, mime.indexOf('/') + 1);
                int trackType = type.startsWith("video") ? C.TRACK_TYPE_VIDEO : type.startsWith("audio")
                        ? C.TRACK_TYPE_AUDIO : type.startsWith("text") ? C.TRACK_TYPE_TEXT : 0;
                if (trackType != 0 && formats.length > 0) {
                    mGroups[trackType].add(new TrackGroup(formats));
                }
            }
        }
    }

    private static int toInt(String value) {
        return value == null ? -1 : Integer.parseInt(value);
    }

    private static long parseDurationMs(String value) {
        Matcher m = value == null ? null : DURATION.matcher(value);
        if (m == null || !m.matches()) {
            return C.TIME_UNSET;
        }
        double seconds = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 86400)
                + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 3600)
                + (m.group(3) == null ? 0 : Long.parseLong(m.group(3)) * 60)
                + (m.group(4) == null ? 0 : Double.parseDouble(m.group(4)));
        return (long) (seconds * 1000);
    }

    @Override
    public long getDurationMs() {
        return mDurationMs;
    }

    @Override
    public TrackGroupArray getTrackGroups(int trackType) {
        return new TrackGroupArray(mGroups[trackType].toArray(new TrackGroup[0]));
    }

    @Override
    public byte[] getDrmInitData() {
        return mDrmInitData;
    }
}
