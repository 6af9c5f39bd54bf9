/*
 * Checks SmilParser on the chapters resource, loaded with CaptionsDataParserTest.read from the
 * same resource folder, and on small inline documents. It covers one source per par with its
 * thumbnail and captions, the form without par, and an image with no video.
 */
package com.evtetec.studios.android.cathoid.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtetec.studios.android.cathoid.model.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmilParserTest {

    @Test
    public void readsOneSourcePerParWithThumbnailAndCaptions() {
        MediaInfo info = new SmilParser().parse(CaptionsDataParserTest.read("chapters.smil"));

        assertEquals("Sample film", info.title);
        // The lock id is kept as written; its percent escape is not decoded.
        assertEquals("a+b%2Fc", info.lockId);
        assertEquals(2, info.mediaSrcList.size());
        assertEquals("Opening", info.mediaSrcList.get(0).videoTitle);
        assertEquals("http://127.0.0.1:18080/media/ch2.png", info.mediaSrcList.get(1).thumbnailUrl);
        // clipBegin stays the attribute's text, not a number.
        assertEquals("20", info.mediaSrcList.get(1).clipBegin);
        assertEquals("http://127.0.0.1:18080/media/captions.xml", info.mediaSrcList.get(0).getCCData().url);
        // A par without a caption element gives null caption data, not an empty object.
        assertNull(info.mediaSrcList.get(1).getCCData());
    }

    @Test
    public void withoutParEachVideoIsASourceAndAnOrphanImageFails() {
        SmilParser parser = new SmilParser();
        assertEquals(2, parser.parse("<smil><video src='a.mp4'/><video src='b.mp4'/></smil>").mediaSrcList.size());
        // An image with no video is treated as a failure and yields null.
        assertNull(parser.parse("<smil><img src='x.png'/></smil>"));
    }
}
