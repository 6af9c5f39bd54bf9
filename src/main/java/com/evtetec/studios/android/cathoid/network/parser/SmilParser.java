/*
 * Reads a SMIL document into a MediaInfo using a SAX handler. meta elements fill the lock,
 * concurrency and title fields, and param elements append name and value lines to errorMessage.
 * video, img and textstream elements fill a current MediaSrc. Whether a source starts and ends at
 * par or at video is decided once per document by a plain text search for "<par>".
 */
package com.evtetec.studios.android.cathoid.network.parser;

import android.text.TextUtils;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.model.MediaInfo;
import com.evtetec.studios.android.cathoid.model.MediaSrc;
import com.evtetec.studios.android.cathoid.model.TextStream;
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
 * One MediaInfo is reused across calls. parse clears errorMessage, the source list and the meta
 * fields first, so no value from an earlier document is returned.
 */
public final class SmilParser {
	/**
	 * This is matched as a literal, so a par tag written with attributes or spaces is not
	 * detected, and video elements delimit sources instead.
	 */
	private static final String PAR_TAG = "<par>";
	public static final String VIDEO = "video";
	public static final String IMG = "img";
	public static final String PARAM = "param";
	public static final String META = "meta";
	public static final String PAR = "par";
	public static final String TEXT_STREAM = "textstream";

	public static final String TITLE = "title";
	public static final String AUTHOR = "author";
	public static final String VALUE = "value";
	public static final String NAME = "name";
	public static final String SRC = "src";
	public static final String WIDTH = "width";
	public static final String TYPE = "type";
	public static final String ABSTRACT = "abstract";
	public static final String COPYRIGHT = "copyright";
	public static final String DURATION = "dur";
	public static final String GUID = "guid";
	public static final String CATEGORIES = "categories";
	public static final String KEYWORDS = "keywords";
	public static final String HEIGHT = "height";
	public static final String CLIP_BEGIN = "clipBegin";
	public static final String CLIP_END = "clipEnd";
	public static final String SECURITY = "security";
	public static final String RATINGS = "ratings";
	public static final String CONTENT = "content";
	public static final String PROVIDER = "provider";

	private final MediaInfo mMediaInfo;

	public SmilParser() {
		mMediaInfo = new MediaInfo();
	}

	public MediaInfo parse(String smilContent) {
		mMediaInfo.clear();
		mMediaInfo.updateLockInterval = null;
		mMediaInfo.concurrencyServiceUrl = null;
		mMediaInfo.lockId = null;
		mMediaInfo.lockSequenceToken = null;
		mMediaInfo.lock = null;
		mMediaInfo.title = null;
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();

			InputSource inputSource = new InputSource(new ByteArrayInputStream(smilContent.getBytes()));

			saxParser.parse(inputSource, new SmilContentHandler(smilContent.contains(PAR_TAG)));
		} catch (Exception e) {
			// Any exception from the parser or handler, including one caused by a null
			// smilContent, ends in null. mMediaInfo may then hold a partial result.
			L.e(e);
			return null;
		}
		return mMediaInfo;
	}

	private final class SmilContentHandler extends DefaultHandler {

		/**
		 * Name of the last meta element seen; it is only used to pick which MediaInfo field to
		 * set.
		 */
		private String metaAttribute;
		/**
		 * The source currently being filled. It stays set after being added, so img or textstream
		 * elements that come after it still write into it.
		 */
		private MediaSrc mMediaSrc;
		private TextStream mTextStream;
		/**
		 * When true, a source begins at par and is added when the par ends; when false, each video
		 * both begins a source and adds it.
		 */
		private boolean doesContainParaTag;

		private SmilContentHandler(final boolean containsParaTag) {
			this.doesContainParaTag = containsParaTag;
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// External entities are never loaded
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (!TextUtils.isEmpty(qName)) {
				if (qName.equals(META)) {
					metaAttribute = attributes.getValue(NAME);
					// Meta names not listed here set nothing.
					if (StringUtils.areTextEqual(metaAttribute, "updateLockInterval")) {
						mMediaInfo.updateLockInterval = attributes.getValue(CONTENT);
						L.d("Heartbeat update interval: %s", mMediaInfo.updateLockInterval);
					} else if (StringUtils.areTextEqual(metaAttribute, "concurrencyServiceUrl")) {
						mMediaInfo.concurrencyServiceUrl = attributes.getValue(CONTENT);
					} else if (StringUtils.areTextEqual(metaAttribute, "lockId")) {
						// The three lock values are stored URL-encoded by StringUtils.urlEncode,
						// while the interval, service URL and title stay raw.
						mMediaInfo.lockId = StringUtils.urlEncode(attributes.getValue(CONTENT));
					} else if (StringUtils.areTextEqual(metaAttribute, "lockSequenceToken")) {
						mMediaInfo.lockSequenceToken = StringUtils.urlEncode(attributes.getValue(CONTENT));
					} else if (StringUtils.areTextEqual(metaAttribute, "lock")) {
						mMediaInfo.lock = StringUtils.urlEncode(attributes.getValue(CONTENT));
					} else if (StringUtils.areTextEqual(metaAttribute, "title")) {
						mMediaInfo.title = attributes.getValue(CONTENT);
					}

				} else if (doesContainParaTag && qName.equals(PAR)){
					// In par mode a par starts the source and video only fills it, so a par with
					// no video still adds a source whose video fields are null.
					mMediaSrc = new MediaSrc();

				} else if (qName.equals(VIDEO)) {
					// Without par tags, each video starts a new source, which endElement adds when
					// the video closes.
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
				} else if (qName.equals(IMG)) {
					// img and textstream need a current source; before any video or par the
					// dereference throws, and parse returns null.
					mMediaSrc.thumbnailUrl = attributes.getValue(SRC);
				} else if (qName.equals(TEXT_STREAM)) {
					// The list is created lazily, so a source with no textstream keeps textStreams
					// null and its getCCData returns null.
					if (mMediaSrc.textStreams == null) {
						mMediaSrc.textStreams = new ArrayList<TextStream>();
					}
					mTextStream = new TextStream();
					mTextStream.url = attributes.getValue(SRC);
					mTextStream.type = attributes.getValue(TYPE);
					
					L.d("mTextStream.url  = %s", mTextStream.url);
					L.d("mTextStream.type = %s", mTextStream.type);
				} else if (qName.equals(PARAM)) {
					// Each param adds a "name: N value: V" line; a missing attribute prints as
					// null.
					mMediaInfo.errorMessage += "name: " + attributes.getValue(NAME) + " value: " + attributes.getValue(VALUE) + "\n";
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			// textstream is checked first, so a stream is added to its source even in par mode.
			// mTextStream is cleared so that a stray closing tag adds nothing.
			if (qName.equals(TEXT_STREAM)) {
				if (mMediaSrc.textStreams != null && mTextStream != null) {
					mMediaSrc.textStreams.add(mTextStream);
					mTextStream = null;
				}
			} else if(doesContainParaTag ) {
				if (qName.equals(PAR)) {
				    // The current MediaSrc object itself is added; the next par replaces mMediaSrc
				    // with a new object rather than changing the one already added.
				    mMediaInfo.mediaSrcList.add(mMediaSrc);
			    }
			} else if( qName.equals(VIDEO)) {
			    mMediaInfo.mediaSrcList.add(mMediaSrc);
		    }
			
		}
	}
}
