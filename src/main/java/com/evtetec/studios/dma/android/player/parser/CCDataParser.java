/*
 * Parses timed caption XML with SAX into the CCData the parser holds. Each p element's begin and
 * end attributes, split on ":", and the text gathered inside it go to CCData.insert when the
 * element closes, with br elements and " \n " sequences turned into "<br/>" markup. parse clears
 * and refills the same CCData on every call, so an earlier result changes on the next parse; any
 * failure returns null instead.
 */
package com.evtetec.studios.dma.android.player.parser;

import android.text.TextUtils;

import com.evtetec.studios.dma.android.player.model.CCData;
import com.evtetec.studios.dma.android.player.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CCDataParser{
	public static final String tag = "CCDataParser";
    /**
     * One instance, shared by all parse calls and handed out as their result.
     */
    private final CCData mCcData = new CCData();
    private static final String BR_TAG = "<br/>";
	
	public CCData parse(String data) {
		
		// Cleared first so cues from an earlier document do not mix with this one.
		mCcData.clear();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			try {
				// do not resolve external entities of the downloaded content
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support these features
			}
			// Text before the first "<" is cut off; with no "<" at all, substring(-1) throws and
			// the catch-all returns null, as it does for null data.
			if(! data.startsWith("<"))
				data = data.substring(data.indexOf("<"));
			
			// getBytes uses the platform default charset.
			InputSource source = new InputSource(new ByteArrayInputStream(data.getBytes()));
			parser.parse(source, new CCDataContentHandler());

		} catch(ParserConfigurationException e){
			LogUtils.exception(e);
			return null;
		} catch(SAXException e){
			LogUtils.exception(e);
			return null;
		} catch(final IOException e){
			LogUtils.exception(e);
			return null;
		} catch (Exception e) {
			// The catch-all also turns runtime errors raised in the handler into a null result.
			LogUtils.exception(e);
			return null;
		}

		return mCcData;

	}
	
	
	/**
	 * Holds the current paragraph across SAX callbacks; parse creates a new handler for each
	 * document.
	 */
	private final class CCDataContentHandler extends DefaultHandler {
		
	    private final String PARA_TAG = "p";
	    private final String BEGIN = "begin";
	    private final String END = "end";
	    private final String ID = "id";
	    private final String NEW_LINE = " \n ";
	    private final String SPLIT_REGEX = ":";

		//boolean flags
	    private boolean mIsParaTag;

	  //Strings for calculation
	    private String mParaData;
	    private String mId;
		private String mBeginTime;
		private String mEndTime;

		@Override
		public void startElement(final String uri, final String local, final String qName, final Attributes attrs)
				throws SAXException {
			super.startElement(uri, local, qName, attrs);

	        // Elements with an empty name are ignored.
	        if(TextUtils.isEmpty(qName)) return;
	        
	       if(qName.equals(PARA_TAG)) {
	    	   mIsParaTag = true;
	    	   // Missing attributes come back as null; a p lacking begin or end is dropped when it
	    	   // closes.
	    	   mBeginTime = attrs.getValue(BEGIN);
	    	   mEndTime = attrs.getValue(END);
	    	   mId = attrs.getValue(ID);
	    	   
	       }

		}

		@Override
		public void characters(final char[] ch, final int start, final int length) throws SAXException {
			super.characters(ch, start, length);
			
            // SAX may deliver one text run in several chunks, so chunks are appended; text inside
            // child elements of a p is gathered too.
            if(mIsParaTag) {
                if(mParaData == null) {
                	mParaData = new String(ch,start, length);
                }
                else {
                	mParaData = mParaData + new String(ch,start, length);
                }
            }
		}


		@Override
		public void endElement(final String uri, final String local, final String qName) throws SAXException {
			super.endElement(uri, local, qName);

			if(qName.equals(PARA_TAG)) { 
				mIsParaTag = false;
				
                if(mParaData != null && mBeginTime != null && mEndTime != null) {
                    	// Example: begin "00:00:05.5" splits into "00", "00" and "05.5".
                    	mCcData.insert(mBeginTime.split(SPLIT_REGEX), mEndTime.split(SPLIT_REGEX), mId, mParaData.replace(NEW_LINE, CCDataParser.BR_TAG));
                }
                // Reset so the next p starts with no text; the times and id are overwritten when
                // the next p opens.
                mParaData = null;
			}
			else if(qName.equals(BR_TAG)){
				// A br inside a paragraph appends the markup to the text gathered so far; outside
				// a p the text is null and nothing happens.
				if(mParaData != null) {
					mParaData = mParaData + CCDataParser.BR_TAG;

				}
			}

		}
		
		/**
		 * Shadows the outer BR_TAG inside the handler, so endElement compares against the element
		 * name "br" while CCDataParser.BR_TAG is the markup inserted.
		 */
		private final String BR_TAG = "br";
	}
}
