/*
 * Extracts thumbnail frames from a BIF file for scrubbing, reading either a local file through
 * ScrubberUtilLocal or a remote one with HTTP Range requests. fetchTableData reads the index of
 * (timestamp, offset) pairs that starts at byte 64 into the static tableData until the -1 end
 * marker. getFrameAtTime fills that table on first use, maps a time to a table key and decodes the
 * bytes between two offsets as a Bitmap. The table is shared by every caller and path, so
 * clearTableData must run before a different file is used.
 */
package com.evtetec.studios.android.cathoid.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseIntArray;

import dorrarix.util.L;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public class ScrubberUtil {
    /**
     * Byte offset where the index table begins. Image offsets are also computed from it.
     */
    private static int TABLE_STARTING_BYTE = 64;
    /**
     * Seconds between frames. Table keys (timestamp / 2) and lookup keys (time / 2) both divide by
     * it.
     */
    private static int FRAME_TIME_INTERVAL = 2;
    private static final int END_OF_TABLE_TIMESTAMP = -1;
    public static SparseIntArray tableData;


    private static ByteBuffer getDataBetweenBytes(String pathOfbif, int startLocation, int numberOfBytes, boolean isLittleEndian) {
        // Check if file is on local file system or over network
        ByteBuffer buf = null;
        if (fileExistsLocally(pathOfbif)) {
            buf = ScrubberUtilLocal.getDataBetweenBytes(pathOfbif, startLocation, numberOfBytes, isLittleEndian);
        } else {
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            ReadableByteChannel rbc = null;

            try {
                URL url = new URL(pathOfbif);
                urlConnection = (HttpURLConnection) url.openConnection();
                // HTTP ranges include both ends, so start 100 with 10 bytes requests bytes 100-110
                // (11 bytes); only the first 10 are read into the buffer.
                urlConnection.setRequestProperty("Range", "bytes=" + startLocation + "-" + (startLocation + numberOfBytes));
                in = urlConnection.getInputStream();
                rbc = Channels.newChannel(in);
                buf = ByteBuffer.allocate(numberOfBytes);

                if (isLittleEndian)
                    buf.order(ByteOrder.LITTLE_ENDIAN);

                // This either fills exactly numberOfBytes or throws EOFException, which the catch
                // below turns into a null result.
                getBytesFromChannel(numberOfBytes, buf, rbc);

                // flip sets the limit to the bytes read and the position to zero, so readers start
                // at the first byte.
                buf.flip();

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                buf = null;
            } finally {
                try {
                    if (rbc != null)
                        rbc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        return buf;
    }

    /**
     * Checks if the given path is a local file path
     */
    private static boolean fileExistsLocally(String path) {
        return new File(path).exists();
    }

    /*
     * This method takes in the guid, the BIF path and a time. It first populates a scrubbing data structure if not already done so.
     * Then it returns the appropriate frame at that time.
     */
    public static Bitmap getFrameAtTime(String guid, String pathOfbif, int timeInSeconds) {
        L.d("guid = %s, pathOfbif = %s, timeInSeconds = %s", guid, pathOfbif, timeInSeconds);

        // Fetched only once. If the fetch fails, the table stays empty and every frame is null.
        if (tableData == null) {
            fetchTableData(pathOfbif);
        }

        // Worked example: time 10 s gives key 7. With 50 table entries, a first location of 1000,
        // a key-7 location of 5000 and a key-8 location of 6200, the frame size is 1200 and the
        // read offset is 5000-1000+64+50*8 = 4464.
        int frameNumber = (timeInSeconds / FRAME_TIME_INTERVAL) + 2;
        // Returns null when the key is absent, including when a failed fetch left the table empty.
        if (tableData.indexOfKey(frameNumber) < 0) {
            return null;
        }
        int locationOfFirstFrame = tableData.get(0);
        int locationOfFrame = tableData.get(frameNumber);
        // The last key has no successor, so the end-marker entry under -1 supplies its end; if
        // that entry is missing too, the default is 0.
        int locationOfNextFrame = tableData.get(frameNumber + 1, tableData.get(END_OF_TABLE_TIMESTAMP));
        int sizeOfFrame = locationOfNextFrame - locationOfFrame;

        return getImageBetweenBytes(guid, pathOfbif, locationOfFrame - locationOfFirstFrame + TABLE_STARTING_BYTE
                + (tableData.size() * 2 * 4), sizeOfFrame);
    }

    /**
     * The remote branch replaces tableData before reading, so a failed read leaves an empty or
     * partial table that getFrameAtTime will not refetch.
     */
    public static void fetchTableData(String pathOfbif) {
        //check if file is on local file system or over network
        if(fileExistsLocally(pathOfbif)){
            ScrubberUtilLocal.fetchTableData(pathOfbif);
        }
        else{
            tableData = new SparseIntArray();
            int startLocation = TABLE_STARTING_BYTE;
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            ReadableByteChannel rbc = null;

            try {
                URL url = new URL(pathOfbif);
                urlConnection = (HttpURLConnection) url.openConnection();
                // The open-ended range streams from byte 64 to the end of the file, but the loop
                // reads only up to the end marker and then closes the stream.
                urlConnection.setRequestProperty("Range", "bytes=" + startLocation + "-");
                in = urlConnection.getInputStream();
                rbc = Channels.newChannel(in);
                ByteBuffer buf = ByteBuffer.allocate(4);

                // A byte block contains a frame timestamp and frame physical location (4 bytes each)
                int timestamp = -1;
                int location;
                // Continue reading until we reach the end_of_table
                do {
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    getBytesFromChannel(4, buf, rbc);
                    buf.flip();
                    // Each value is a 4-byte little-endian int, and clear() resets the buffer so
                    // the next 4 bytes fit.
                    timestamp = buf.getInt();
                    buf.clear();

                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    getBytesFromChannel(4, buf, rbc);
                    buf.flip();
                    location = buf.getInt();
                    buf.clear();

                    // Timestamps 4 and 5 both map to key 2, so the later entry overwrites the
                    // earlier. The end marker keeps key -1 so getFrameAtTime can find it.
                    L.d("Timestamp = %s, Physical Location = %s", timestamp, location);

                    // If not the end of the table
                    if (timestamp != END_OF_TABLE_TIMESTAMP) {
                        // Save the current byte block to the table
                        tableData.put(timestamp / FRAME_TIME_INTERVAL, location);
                    } else {
                        // Store end of table timestamp
                        tableData.put(timestamp, location);
                        L.d("Table ends at: %s", location);
                        // This is the only normal exit; a stream that ends earlier throws
                        // EOFException, which is logged below.
                        break;
                    }
                } while (true);

            } catch (MalformedURLException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
            finally {
                try {
                    if (rbc != null)
                        rbc.close();
                } catch (IOException e) {
                    L.e(e);
                }
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    L.e(e);
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * The buffer arrives already flipped, so getInt reads the first four bytes as little-endian.
     */
    private static int getIntDataBetweenBytes(String pathOfbif, int startLocation) {
        ByteBuffer buffer = getDataBetweenBytes(pathOfbif, startLocation, 4, true);
        return buffer.getInt();
    }

    private static Bitmap getImageBetweenBytes(String guid, String pathOfbif, int locationOfImage, int imageSize) {
        ByteBuffer buffer = getDataBetweenBytes(pathOfbif, locationOfImage, imageSize, false);
        Bitmap bmp = null;
        if(buffer != null) {
        	// Decodes the whole backing array rather than position to limit; on the network path
        	// that array was allocated at exactly imageSize and filled completely.
        	byte[] data = buffer.array();
        	bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            buffer.clear();
        }

        return bmp;
    }

    /**
     * Loops because a channel read may return fewer bytes than asked. buf must have at least
     * numberOfBytes remaining, otherwise reads return 0 and the loop never ends.
     */
    public static void getBytesFromChannel(int numberOfBytes, ByteBuffer buf, ReadableByteChannel rbc) throws IOException {
        int totalBytes = 0;

        while (totalBytes != numberOfBytes) {
            int read = rbc.read(buf);
            // Stream ended before the requested bytes arrived
            if (read < 0) {
                throw new EOFException();
            }
            totalBytes += read;
        }
    }

    /**
     * Makes the next getFrameAtTime fetch the table again, which is needed when moving to another
     * file.
     */
    public static void clearTableData(){
        tableData = null;
    }
}
