/*
 * Stands in for the image and media hosts of the app's platform servers: plain placeholder images
 * and tiny media, caption, SMIL, DASH manifest and BIF files, made on request.
 */
package localserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Media {
    /** Seconds between BIF frames, as the player's scrubber reads them. */
    private static final int BIF_INTERVAL = 2;

    private Media() {
    }

    /** A solid image whose colour follows the name, so different images tell apart. */
    static byte[] image(String name, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    /** An ISO media file holding its file-type box and a movie box whose movie header carries the runtime (no tracks). */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(144);
        b.putInt(28).put(ascii("ftypisom")).putInt(0x200).put(ascii("isomiso2mp41"));
        b.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd"));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100).position(b.position() + 10);
        for (int m : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.position(b.position() + 24);
        b.putInt(1);
        return b.array();
    }

    static byte[] mpd(String guid, int seconds) {
        return utf8("<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT"
                + seconds + "S\"><Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"" + guid
                + "\" bandwidth=\"500000\"><BaseURL>" + guid + ".mp4</BaseURL></Representation></AdaptationSet></Period></MPD>\n");
    }

    static byte[] smil(String base, String guid, String title, int seconds) {
        return utf8("<smil><head><meta name=\"title\" content=\"" + xml(title) + "\"/></head><body><seq><video src=\""
                + base + "/media/" + guid + ".mpd\" title=\"" + xml(title) + "\" dur=\"" + seconds + "s\"/></seq></body></smil>\n");
    }

    /** Timed text with one caption a line, each shown for three seconds. */
    static byte[] captions(String... lines) {
        StringBuilder s = new StringBuilder("<tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>");
        for (int i = 0; i < lines.length; i++) {
            s.append(String.format("<p id=\"c%d\" begin=\"00:00:%02d.00\" end=\"00:00:%02d.00\">%s</p>", i + 1, 1 + 4 * i, 4 + 4 * i, xml(lines[i])));
        }
        return utf8(s.append("</div></body></tt>\n").toString());
    }

    /** A BIF file: 64-byte header, an index of (second, offset) pairs ending in -1, then JPEG frames. */
    static byte[] bif(String guid, int seconds) throws IOException {
        List<byte[]> frames = new ArrayList<>();
        for (int t = 0; t < Math.min(seconds, 60); t += BIF_INTERVAL) {
            frames.add(image(guid + t, 64, 36));
        }
        int offset = 64 + 8 * (frames.size() + 1), size = offset;
        for (byte[] f : frames) {
            size += f.length;
        }
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] {(byte) 0x89, 'B', 'I', 'F', 0x0d, 0x0a, 0x1a, 0x0a}).putInt(0).putInt(frames.size()).putInt(BIF_INTERVAL * 1000);
        b.position(64);
        for (int i = 0; i < frames.size(); i++) {
            b.putInt(i * BIF_INTERVAL).putInt(offset);
            offset += frames.get(i).length;
        }
        b.putInt(-1).putInt(offset);
        for (byte[] f : frames) {
            b.put(f);
        }
        return b.array();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
