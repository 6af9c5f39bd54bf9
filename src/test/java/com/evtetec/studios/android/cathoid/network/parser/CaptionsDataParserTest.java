/*
 * Checks that caption data looks up the caption shown at a given time, for this package's parser
 * and an older parser of the same name, from a resource and from inline markup.
 */
package com.evtetec.studios.android.cathoid.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtetec.studios.android.cathoid.model.CaptionsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptionsDataParserTest {

    static String read(String name) {
        InputStream in = CaptionsDataParserTest.class.getResourceAsStream("/player/" + name);
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void findsTheCaptionShownAtATime() {
        CaptionsData data = new CaptionsDataParser().parse(read("captions.xml"));

        // Times are passed as hour, minute and second fields; the seconds may carry a fraction.
        assertEquals("Hello<br/>there", data.getData("00:00:02.0".split(":")));
        // One caption spans the minute boundary, so it is found at both 59 s and 1:01.
        assertEquals("Across the minute", data.getData("00:00:59".split(":")));
        assertEquals("Across the minute", data.getData("00:01:01".split(":")));
        // An empty string, not null, means no caption covers that time.
        assertEquals("", data.getData("00:00:05.5".split(":")));
        assertEquals("", data.getData("00:00:04".split(":")));
    }

    @Test
    public void theOlderLibraryBreaksTheLineAtASpacedNewline() {
        String xml = "<tt><body><p begin=\"00:00:01.0\" end=\"00:00:03.0\">Hello \n there</p></body></tt>";
        // Fully qualified because the older parser has the same simple name.
        assertEquals("Hello<br/>there", new com.evtetec.studios.dma.android.player.network.parser.CaptionsDataParser()
                .parse(xml).getData("00:00:02.0".split(":")));
    }

    @Test
    public void skipsTextBeforeTheMarkupAndFailsWithoutAny() {
        // Unpadded fields like 0:0:1 are accepted, and leading text before the markup is skipped.
        // Input with no markup at all yields null.
        assertEquals("Hello<br/>there", new CaptionsDataParser().parse("junk" + read("captions.xml")).getData("0:0:1".split(":")));
        assertNull(new CaptionsDataParser().parse("no markup here"));
    }
}
