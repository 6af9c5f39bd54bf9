/*
 * Reads a SMIL document with SAX into the MediaInfo the parser holds. meta elements set the lock,
 * concurrency and title fields; video elements fill MediaSrc objects; img and textstream elements
 * add a thumbnail and caption streams to the current MediaSrc; param elements append to the error
 * text. Whether the raw text contains "<par>" picks one of two grouping modes fixed for the whole
 * parse: one MediaSrc per par element, or one per video element. parse calls clear on the same
 * MediaInfo each time, returns it on success and returns null on any failure.
 */
package com.evtetec.studios.dma.android.player.parser;

import android.text.TextUtils;

import com.evtetec.studios.dma.android.player.model.MediaInfo;
import com.evtetec.studios.dma.android.player.model.MediaSrc;
import com.evtetec.studios.dma.android.player.model.TextStream;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SmilParser{
    
	public static final String tag = "SmilParser";
	/**
	 * The same object is returned by every successful parse and has clear called on it at the
	 * start of the next one.
	 */
	private final MediaInfo mMediaInfo = new MediaInfo();
    
    /**
     * Element and attribute names; elements are matched with equals, so matching is
     * case-sensitive.
     */
    public static final String META = "meta";
    public static final String NAME = "name";
    public static final String CONTENT = "content";
    
    public static final String PAR = "par";
    
    public static final String VIDEO = "video";
    public static final String TITLE = "title";
    public static final String AUTHOR = "author";
    public static final String ABSTRACT = "abstract";
    public static final String COPYRIGHT = "copyright";
    public static final String DURATION = "dur";
    public static final String GUID = "guid";
    public static final String CATEGORIES = "categories";
    public static final String KEYWORDS = "keywords";
    public static final String PROVIDER = "provider";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String CLIP_BEGIN = "clipBegin";
    public static final String CLIP_END = "clipEnd";
    public static final String SECURITY = "security";
    public static final String RATINGS = "ratings";
    public static final String SRC = "src";
    
    public static final String IMG = "img";
    public static final String TEXT_STREAM = "textstream";
    public static final String TYPE = "type";
    
    public static final String PARAM = "param";
    public static final String VALUE = "value";
    
    /**
     * Matched as plain text against the raw document: only an exact "<par>" opening tag turns on
     * par mode, not a par written with attributes.
     */
    private static final String PAR_TAG = "<par>";
	
	public MediaInfo parse(String data) {
		
		mMediaInfo.clear();

        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            final SAXParser parser = factory.newSAXParser();
            try {
                // do not resolve external entities of the downloaded content
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the parser does not support these features
            }
            
            // getBytes uses the platform default charset; null data throws here and parse returns
            // null.
            final InputSource source = new InputSource(new ByteArrayInputStream(data.getBytes()));
            
            /*When par tag is available, it contains at least one or more sub-video tags.
             * The same parser will manage multiple video content(with some limitation)*/
            final boolean doesContainParaTag = data.contains(PAR_TAG);
            
            // A new handler per call, so the current-item state starts empty for each document.
            parser.parse(source, new SmilContentHandler(doesContainParaTag));
            
        } catch(final ParserConfigurationException e){
            LogUtils.exception(e);
			return null;
        } catch(final SAXException e){
            LogUtils.exception(e);
			return null;
        } catch(final IOException e){
            LogUtils.exception(e);
			return null;
        } catch (final Exception e) {
            // The catch-all also turns runtime errors from the handler, such as an element
            // arriving before any MediaSrc exists, into a null result.
            LogUtils.exception(e);
			return null;
		}

		return mMediaInfo;

	}
	
	
	private final class SmilContentHandler extends DefaultHandler {
	    
        /**
         * Fixed for the whole parse: true groups by par, false by video.
         */
        private boolean doesContainParaTag;
        
		/**
		 * Item being filled; it stays null until the first par in par mode or the first video
		 * otherwise, so an earlier video, img or textstream throws.
		 */
		private MediaSrc mMediaSrc;
        /**
         * Stream waiting for its closing tag before it joins the item's list.
         */
        private TextStream mTextStream;
        /**
         * Name of the most recent meta element.
         */
        private String metaAttribute;
        
        private SmilContentHandler(boolean doesContainParaTag) {
            this.doesContainParaTag = doesContainParaTag;
        }

		@Override
		public void startElement(final String uri, final String local, final String qName, final Attributes attrs)
				throws SAXException {
			super.startElement(uri, local, qName, attrs);

	        if(TextUtils.isEmpty(qName)) return;
	        
            if(qName.equals(META)) {
                // Only the names tested below are used; other meta names are ignored.
                metaAttribute = attrs.getValue(NAME);

                if(StringUtils.areTextEqual(metaAttribute, "updateLockInterval")) {
                    mMediaInfo.updateLockInterval = attrs.getValue(CONTENT);
                    LogUtils.drm("Heart bleed update interval: " + mMediaInfo.updateLockInterval);
                } else if(StringUtils.areTextEqual(metaAttribute, "concurrencyServiceUrl")) {
                    mMediaInfo.concurrencyServiceUrl = attrs.getValue(CONTENT);
                } else if(StringUtils.areTextEqual(metaAttribute, "lockId")) {
                    // The three lock values are URL-encoded before storage, while the interval,
                    // service URL and title are kept as given.
                    mMediaInfo.lockId = StringUtils.urlEncode(attrs.getValue(CONTENT));
                } else if(StringUtils.areTextEqual(metaAttribute, "lockSequenceToken")) {
                    mMediaInfo.lockSequenceToken = StringUtils.urlEncode(attrs.getValue(CONTENT));
                } else if(StringUtils.areTextEqual(metaAttribute, "lock")) {
                    mMediaInfo.lock = StringUtils.urlEncode(attrs.getValue(CONTENT));
                } else if(StringUtils.areTextEqual(metaAttribute, TITLE)) {
                    mMediaInfo.title = attrs.getValue(CONTENT);
                }
            }
            else if(doesContainParaTag && qName.equals(PAR)) {
                // Each par starts a fresh MediaSrc that its video, img and textstream children
                // fill; a second video in the same par overwrites the first video's fields.
                mMediaSrc = new MediaSrc();
            }
            else if(qName.equals(VIDEO)) {
                 
                 /*if the video file does not contain par tag, there is going to be single video content*/
                if(! doesContainParaTag)
                    mMediaSrc = new MediaSrc();
                
                // Attributes missing from the element are stored as null, since getValue returns
                // null for them.
                mMediaSrc.videoUrl = attrs.getValue(SRC);
                mMediaSrc.videoTitle = attrs.getValue(TITLE);
                mMediaSrc.author = attrs.getValue(AUTHOR);
                mMediaSrc.videoAbstract = attrs.getValue(ABSTRACT);
                mMediaSrc.copyright = attrs.getValue(COPYRIGHT);
                mMediaSrc.duration = attrs.getValue(DURATION);
                mMediaSrc.guid = attrs.getValue(GUID);
                mMediaSrc.categories = attrs.getValue(CATEGORIES);
                mMediaSrc.keywords = attrs.getValue(KEYWORDS);
                mMediaSrc.provider = attrs.getValue(PROVIDER);
                mMediaSrc.height = attrs.getValue(HEIGHT);
                mMediaSrc.width = attrs.getValue(WIDTH);
                mMediaSrc.clipBegin = attrs.getValue(CLIP_BEGIN);
                mMediaSrc.clipEnd = attrs.getValue(CLIP_END);
                mMediaSrc.security = attrs.getValue(SECURITY);
                mMediaSrc.ratings = attrs.getValue(RATINGS);
                
            } else if(qName.equals(IMG)) {
                // A later img in the same item replaces the thumbnail URL.
                mMediaSrc.thumbnailUrl = attrs.getValue(SRC);
                
            } else if(qName.equals(TEXT_STREAM)) {
                // The list is created by the first textstream of an item.
                if(mMediaSrc.textStreams == null)
                    mMediaSrc.textStreams = new ArrayList<TextStream>(); 
                
                mTextStream = new TextStream();
                mTextStream.url = attrs.getValue(SRC);
                mTextStream.type = attrs.getValue(TYPE);
                
            } else if(qName.equals(PARAM)) {
            	// Example: a param with name code and value 7 appends "name: code value: 7"
            	// followed by a newline.
            	mMediaInfo.errorMessage += "name: " + attrs.getValue(NAME) + " value: " + attrs.getValue(VALUE) + "\n";
            }
		}

		@Override
		public void endElement(final String uri, final String local, final String qName) throws SAXException {
			super.endElement(uri, local, qName);
			
            // Checked before the mode, so a closing textstream is handled the same way in both
            // modes.
            if(qName.equals(TEXT_STREAM)) {
                if(mMediaSrc.textStreams != null && mTextStream != null) {/*mTextStream == null, when the text stream tag was already parsed*/
                    mMediaSrc.textStreams.add(mTextStream);
                    mTextStream = null;
                }
            } else if(doesContainParaTag) {
                // The item is added when its par closes, after all its children have set their
                // fields.
                if(qName.equals(PAR))
                    mMediaInfo.mediaSrcList.add(mMediaSrc);
            } else {
                // The item is added when its video closes; an img or textstream after that still
                // writes to the same mMediaSrc until the next video replaces it.
                if(qName.equals(VIDEO))
                    mMediaInfo.mediaSrcList.add(mMediaSrc);
            }
		}
	}
}
