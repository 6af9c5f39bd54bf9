package com.evtetec.studios.dma.android.player.network.parser;

import android.text.TextUtils;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.model.CaptionsData;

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

/**
 * This Parser parses the CCDATA file's contents and generates a CaptionsData
 * model.
 */
public class CaptionsDataParser {

    public static final String tag = "CCDataParser";
    private static final String BR_TAG = "<br/>";
    /**
     * A single instance is reused. Every parse call clears it and returns the same object, so
     * running this parser again changes a result it returned earlier.
     */
    private final CaptionsData mCaptionsData = new CaptionsData();

    /**
     * Parses a String containing the CCDATA xml contents and stores the
     * caption data into a CaptionsData object.
     *
     * @param ccdataContent The String containing the CCDATA contents.
     * @return The parsed captions, or null if parsing failed.
     */
    public CaptionsData parse(String ccdataContent) {
        // Clearing comes first, so a failed parse also wipes earlier results before it returns
        // null.
        mCaptionsData.clear();

        try {
            /* Get our instance references */
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser xmlParser = factory.newSAXParser();

            // If there is no '<' at all, indexOf gives -1 and substring throws. A null argument
            // throws too. The catch-all below turns both into a null result.
            if (!ccdataContent.startsWith("<")) {
                // There can be content before the xml tags begins, just strip it out
                // so xml parser can read it.
                ccdataContent = ccdataContent.substring(ccdataContent.indexOf("<"));
            }

            /* Convert the content to an InputSource object*/
            InputSource inputSource = new InputSource(new ByteArrayInputStream(ccdataContent.getBytes()));

            /* Parse the xml data */
            xmlParser.parse(inputSource, new CCDataContentHandler());
        } catch (final ParserConfigurationException e) {
          L.e(e);
          return null;
        } catch (final SAXException e) {
          L.e(e);
          return null;
        } catch (final IOException e) {
          L.e(e);
          return null;
        } catch (final Exception e) {
          L.e(e);
          return null;
        }

        return mCaptionsData;
    }

    /**
     * Extended SAX parsers Default Handler, that pulls out all the caption data
     * from the CCDATA file.
     */
    private final class CCDataContentHandler extends DefaultHandler {

        private final String PARA_TAG = "p";
        private final String BR_TAG = "br";

        private final String BEGIN = "begin";
        private final String END = "end";
        private final String ID = "id";
        /**
         * A space-newline-space sequence becomes a break, e.g. "Hi \n there" is stored as
         * "Hi<br/>there".
         */
        private final String NEW_LINE = " \n ";
        /**
         * Timestamps are split on colons, e.g. "00:01:02.500" becomes ["00", "01", "02.500"].
         */
        private final String SPLIT_REGEX = ":";

        /**
         * True between <p> and </p>. Text of any element nested inside a paragraph is collected
         * too.
         */
        private boolean mIsParaTag;

        private String mBeginTime;
        private String mEndTime;
        private String mId;
        private String mParaData;

        /* External entities are never resolved. */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        /*
         * Stores the timing attributes of each paragraph tag.
         */
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            if ((!TextUtils.isEmpty(qName))) {

                if (qName.equals(PARA_TAG)) {
                    mIsParaTag = true;
                    mBeginTime = attributes.getValue(BEGIN);
                    mEndTime = attributes.getValue(END);
                    mId = attributes.getValue(ID);
                }

            }

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            if (mIsParaTag) {
                // SAX may deliver one text node in several chunks, so the pieces are concatenated
                // until the paragraph ends.
                if (mParaData == null) {

                    mParaData = new String(ch, start, length);
                } else {

                    mParaData += new String(ch, start, length);
                }
            }
        }

        /*
         * Stores the collected paragraph text when the paragraph ends and
         * appends line breaks for br tags.
         */
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);

            if (qName.equals(PARA_TAG)) {
                mIsParaTag = false;
                // Paragraphs lacking text, begin or end are dropped. A missing id is passed on as
                // null.
                if (mParaData != null && mBeginTime != null && mEndTime != null) {
                    mCaptionsData.insert(mBeginTime.split(SPLIT_REGEX), mEndTime.split(SPLIT_REGEX), mId,
                            mParaData.replace(NEW_LINE, CaptionsDataParser.BR_TAG));
                }
                // Reset here so text never carries over into the next paragraph. Begin, end and id
                // are overwritten at the next <p>.
                mParaData = null;
            } else if (qName.equals(BR_TAG)) {

                // A br that comes before any text in the paragraph adds nothing, since there is no
                // string yet to append to.
                if (mParaData != null) {
                    mParaData += CaptionsDataParser.BR_TAG;
                }


            }

        }

    }
}
