/*
 * Turns SMIL XML text into a MediaInfo through a SAX parse whose handler writes straight into this
 * parser's single mMediaInfo field. parse clears that object, decides from the raw text whether
 * media sources are grouped in par elements, and passes that flag to a fresh SmilContentHandler.
 * The handler fills one MediaSrc at a time from video, img and textstream tags, and appends it to
 * mediaSrcList when its par element (grouped mode) or video element (ungrouped mode) closes. Meta
 * and param tags write session-level fields instead. The same MediaInfo is returned on every call,
 * so a later parse on this instance refills the object an earlier caller still holds.
 */
package com.evtetec.studios.dma.android.player.network.parser;

import android.text.TextUtils;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.model.MediaSrc;
import com.evtetec.studios.dma.android.player.model.TextStream;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This Parser parses the SMIL File and stores the data into a MediaInfo object.
 * 
 */
public final class SmilParser {
    
    /*The top level tags in the SMIL File.*/
    public static final String META = "meta";
    public static final String PAR = "par";
    public static final String PARAM = "param";
    
    /*The Video Tag that contains several other attributes*/
    public static final String VIDEO    = "video";
    public static final String ABSTRACT = "abstract";
    public static final String AUTHOR   = "author";
    public static final String TITLE    = "title";
    public static final String SRC      = "src";
    public static final String COPYRIGHT= "copyright";
    public static final String DURATION = "dur";
    public static final String GUID     = "guid";
    public static final String CATEGORIES = "categories";
    public static final String KEYWORDS = "keywords";
    public static final String PROVIDER = "provider";
    public static final String HEIGHT   = "height";
    public static final String WIDTH    = "width";
    public static final String CLIP_BEGIN = "clipBegin";
    public static final String CLIP_END = "clipEnd";
    public static final String SECURITY = "security";
    public static final String RATINGS  = "ratings";
    
    /*Thumbnail tags Info*/
    public static final String IMG = "img";
    public static final String TYPE = "type";
    
    /*Caption Data Info*/
    public static final String TEXT_STREAM = "textstream";
    
    /*The inner param tag attributes*/
    public static final String NAME = "name";
    public static final String VALUE= "value";

    /**
     * Matched against the raw text, not the parsed XML, so only these exact five characters count:
     * content that has <par id="1"> but no bare <par> runs in ungrouped mode.
     */
    private static final String PAR_TAG = "<par>";
    /**
     * Shared with the inner handler, which writes into it during parsing; parse returns this same
     * instance instead of a new one.
     */
    private final MediaInfo mMediaInfo = new MediaInfo();

    /**
     * Parses a String containing the SMIL xml contents and stores the video
     * data into a MediaInfo object.
     * 
     * @param smilContent The String containing the SMIL contents.
     * @return The parsed media info, or null if parsing failed.
     */
    public MediaInfo parse(String smilContent) {

        // Needed before each parse because the handler only appends to and overwrites this object
        // and never creates a new one.
        mMediaInfo.clear();

        try {
            /* Get our instance references */
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser xmlParser = factory.newSAXParser();

            /* Convert the content to an InputSource object */
            InputSource inputSource = new InputSource(new ByteArrayInputStream(smilContent.getBytes()));
            boolean doesContainParaTag = smilContent.contains(PAR_TAG);

            /* Parse the xml data */
            xmlParser.parse(inputSource, new SmilContentHandler(doesContainParaTag));
        } catch (Exception e) {
            // Any failure ends here and yields null instead of partial data, even though
            // mMediaInfo may already be partly filled. This covers parser setup, malformed XML and
            // runtime errors thrown inside the handler.
            L.e(e);
            return null;
        }

        return mMediaInfo;
    }

    /**
     * Extended SAX parsers Default Handler, that pulls out all the data from its
     * SMIL file.
     */
    private final class SmilContentHandler extends DefaultHandler {
        /**
         * Name attribute of the latest meta tag; it selects which MediaInfo field receives that
         * tag's content value.
         */
        private String metaAttribute;
        /**
         * True when sources are grouped: one MediaSrc then spans a whole par element instead of a
         * single video element.
         */
        private boolean doesContainParaTag;
        /**
         * The source currently being filled; img and textstream tags write into it, so they must
         * come after the tag that created it.
         */
        private MediaSrc mMediaSrc;
        private TextStream mTextStream;

        private SmilContentHandler(boolean doesContainParaTag) {
            super();
            this.doesContainParaTag = doesContainParaTag;
        }

        /* External entities are never resolved. */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        /*
         * Reads the meta, video, thumbnail, text stream and param tags of the
         * smil file.
         */
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            if ((!TextUtils.isEmpty(qName))) {

                // Meta names are compared with StringUtils.areTextEqual, and a name not listed
                // here is ignored.
                if (qName.equals(META)) {
                    metaAttribute = attributes.getValue(NAME);
                    if(StringUtils.areTextEqual(metaAttribute, "updateLockInterval")) {
                        mMediaInfo.updateLockInterval = attributes.getValue("content");
                        L.d("Heartbeat update interval: %s", mMediaInfo.updateLockInterval);
                    }
                    else if(StringUtils.areTextEqual(metaAttribute, "concurrencyServiceUrl")) {
                        mMediaInfo.concurrencyServiceUrl = attributes.getValue("content");
                    }
                    else if(StringUtils.areTextEqual(metaAttribute, "lockId")) {
                        // The three lock values are stored URL-encoded, while the interval,
                        // service URL and title are kept as given.
                        mMediaInfo.lockId = StringUtils.urlEncode(attributes.getValue("content"));
                    }
                    else if(StringUtils.areTextEqual(metaAttribute, "lockSequenceToken")) {
                        mMediaInfo.lockSequenceToken = StringUtils.urlEncode(attributes.getValue("content"));
                    }
                    else if(StringUtils.areTextEqual(metaAttribute, "lock")) {
                        mMediaInfo.lock = StringUtils.urlEncode(attributes.getValue("content"));
                    }
                    else if(StringUtils.areTextEqual(metaAttribute, "title")) {
                        mMediaInfo.title = attributes.getValue("content");
                    }
                }
                else if (doesContainParaTag && qName.equals(PAR)) {
                    mMediaSrc = new MediaSrc();
                }
                else if (qName.equals(VIDEO)) {
                    // Ungrouped mode has no par to start from, so each video tag creates its own
                    // source; in grouped mode the video fills the source its par created.
                    if (!doesContainParaTag) {
                        mMediaSrc = new MediaSrc();
                    }
                    mMediaSrc.videoUrl = attributes.getValue(SRC);
                    mMediaSrc.videoTitle = attributes.getValue(TITLE);
                    mMediaSrc.author = attributes.getValue(AUTHOR);
                    mMediaSrc.videoAbstract = attributes.getValue(ABSTRACT);
                    mMediaSrc.copyright = attributes.getValue(COPYRIGHT);
                    mMediaSrc.duration = attributes.getValue(DURATION);
                    mMediaSrc.guid = attributes.getValue(GUID);
                    mMediaSrc.categories = attributes.getValue(CATEGORIES);
                    mMediaSrc.keywords = attributes.getValue(KEYWORDS);
                    mMediaSrc.provider = attributes.getValue(PROVIDER);
                    mMediaSrc.height = attributes.getValue(HEIGHT);
                    mMediaSrc.width = attributes.getValue(WIDTH);
                    mMediaSrc.clipBegin = attributes.getValue(CLIP_BEGIN);
                    mMediaSrc.clipEnd = attributes.getValue(CLIP_END);
                    mMediaSrc.security = attributes.getValue(SECURITY);
                    mMediaSrc.ratings = attributes.getValue(RATINGS);
                }
                else if(qName.equals(IMG)){
                    mMediaSrc.thumbnailUrl = attributes.getValue(SRC);
                }
                else if (qName.equals(TEXT_STREAM)) {
                    // The list is created lazily on the first text stream, so a source with no
                    // textstream tags keeps a null list.
                    if (mMediaSrc.textStreams == null) {
                        mMediaSrc.textStreams = new ArrayList<>();
                    }
                    mTextStream = new TextStream();
                    mTextStream.url = attributes.getValue(SRC);
                    mTextStream.type = attributes.getValue(TYPE);
                    L.d("mTextStream.url  = %s", mTextStream.url);
                    L.d("mTextStream.type = %s", mTextStream.type);
                }
                else if (qName.equals(PARAM)) {
                    // Each param tag appends a line of the form name: X value: Y to errorMessage,
                    // so the text builds up across every param in the document.
                    mMediaInfo.errorMessage += "name: " +
                            attributes.getValue(NAME) + " value: " +
                            attributes.getValue(VALUE) + "\n";
                }
            }
        }

        /*
         * Adds finished text streams and media sources to the parsed data.
         */
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);

            // A text stream joins its source only when it closes, and only if the list was created
            // at its start.
            if (qName.equals(TEXT_STREAM)) {
                if (mMediaSrc.textStreams != null && mTextStream != null) {
                    mMediaSrc.textStreams.add(mTextStream);
                    mTextStream = null;
                }
            }
            else if (doesContainParaTag) {
                // In grouped mode only the closing par adds the source, so a video closing inside
                // it adds nothing, and a par holding one video yields exactly one list entry.
                if (qName.equals(PAR)) {
                    mMediaInfo.mediaSrcList.add(mMediaSrc);
                }
            }
            else if (qName.equals(VIDEO)) {
                mMediaInfo.mediaSrcList.add(mMediaSrc);
            }
        }
        
    }
}
