/*
 * Turns timed-text XML into a CaptionsData using a SAX handler. Each p element's begin and end
 * attributes are split on colons. Its text is inserted when the element closes, with br elements
 * and " \n " runs turned into <br/> markers. The handler keeps the open paragraph's times and text
 * between callbacks.
 */
package com.evtetec.studios.android.cathoid.network.parser;

import android.text.TextUtils;

import dorrarix.util.L;

import com.evtetec.studios.android.cathoid.model.CaptionsData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CaptionsDataParser {
	public final static String tag = "CCDataParser";

	/**
	 * The same CaptionsData is cleared and returned by every parse call, so a later parse
	 * overwrites an earlier result.
	 */
	private final CaptionsData mCaptionsData;

	private final static String BR_TAG = "<br/>";

	public CaptionsDataParser() {
		mCaptionsData = new CaptionsData();
	}

	public CaptionsData parse(String ccdataContent) {
		mCaptionsData.clear();
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
                     
            // Text before the first '<' is dropped. Input with no '<', including an empty string,
            // makes substring(-1) throw, and the last catch turns that into null.
            if(!ccdataContent.startsWith("<")){
                    ccdataContent = ccdataContent.substring(ccdataContent.indexOf("<"));
                }
                
			InputSource inputSource = new InputSource(new ByteArrayInputStream(ccdataContent.getBytes()));

			// Any failure, including null input, is logged and gives null rather than a partial
			// result.
			saxParser.parse(inputSource, new CCDataContentHandler());
		} catch (ParserConfigurationException e) {
			L.e(e);
			return null;
		} catch (SAXException e) {
			L.e(e);
			return null;
		} catch (IOException e) {
			L.e(e);
			return null;
		} catch (Exception e) {
			L.e(e);
			return null;
		}
		return mCaptionsData; 
	}

	private final class CCDataContentHandler extends DefaultHandler {
		private final String PARA_TAG = "p";
        private final String BR_TAG = "br";
		private final String BEGIN = "begin";
		private final String END = "end";
		private final String ID = "id";

        /**
         * These runs in the paragraph text become the same <br/> marker used for br elements.
         */
        private final String NEW_LINE = " \n ";
		private final String SPLIT_REGEX = ":";

        private String mParaData;
        private String mId;
        private String mBeginTime;
        private String mEndTime;
        private boolean mIsParaTag;

		private CCDataContentHandler() {
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// External entities are never loaded
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
            if (!TextUtils.isEmpty(qName) && qName.equals(PARA_TAG)) {
                mIsParaTag = true;
                mBeginTime = attributes.getValue(BEGIN);
                mEndTime = attributes.getValue(END);
                mId = attributes.getValue(ID);
            }
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
            // SAX may deliver one text run in several calls, so the pieces are concatenated; text
            // outside any p is ignored.
            if (mIsParaTag) {
                if (mParaData == null) {
                    mParaData = new String(ch, start, length);
                } else {
                    mParaData += new String(ch, start, length);
                }
            }
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);

			// Only the end of a p flushes the text; nested elements inside it keep adding text
			// because mIsParaTag stays true.
			if (qName.equals(PARA_TAG)) {
                mIsParaTag = false;
                // A paragraph without text, or without begin or end, is skipped; insert also
                // ignores times with fewer than three colon-separated parts.
                if (mParaData != null && mBeginTime != null && mEndTime != null) {
                    mCaptionsData.insert(mBeginTime.split(SPLIT_REGEX), mEndTime.split(SPLIT_REGEX), mId, mParaData.replace(NEW_LINE, CaptionsDataParser.BR_TAG));
                }
                mParaData = null;

			} else if (qName.equals(BR_TAG)) {
                // A br that comes before any text in the paragraph is dropped, since there is
                // nothing to append it to.
                if (mParaData != null) {
                    mParaData += CaptionsDataParser.BR_TAG;
                }
			}
		}
	}
}
