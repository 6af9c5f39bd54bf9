package com.evtetec.studios.android.cathoid.utils;

import android.util.Log;
import android.util.SparseIntArray;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class ScrubberUtilLocal {
	/**
	 * As an int this literal is -1, so it matches a raw table value whose four bytes are all 0xFF.
	 */
	private final static int END_OF_TABLE_TIMESTAMP = 0xFFFFFFFF;
	public static final String TAG =  "ScrubberUtilLocal";
	private static int TABLE_STARTING_BYTE=64;		
	/**
	 * Table timestamps are divided by this to form map keys, e.g. timestamp 20 becomes key 10.
	 */
	private static int FRAME_TIME_INTERVAL=2;
	
		
	/**
	 * This method will fetch the bytes from the given .bif file between the range given by startLocation and numberOfBytes and store in a ByteBuffer
	 * @param pathOfBif : file path of the .bif file
	 * @param startLocation : starting point from where the bytes need to be fetched
	 * @param numberOfBytes : Number of bytes needed to fetch from the given start location
	 * @param isLittleEndian : whether the buffer should use little-endian byte order
	 * @return ByteBuffer : a bytebuffer containing the raw bytes of the file between the bytes range of the given starting location and number of bytes
	 */
	public static ByteBuffer getDataBetweenBytes(String pathOfBif, int startLocation,int numberOfBytes, boolean isLittleEndian){
		ByteBuffer byteBuf = null;
		FileInputStream fileInputStream = null;		
		try {
			fileInputStream = new FileInputStream(pathOfBif);
			// A read past the end of the file fills fewer bytes. The flip below sets the limit to
			// what was actually read.
			byteBuf = ByteBuffer.allocate(numberOfBytes);
			if(isLittleEndian)
			  byteBuf.order(ByteOrder.LITTLE_ENDIAN);
			FileChannel channel = fileInputStream.getChannel();
			channel.position(startLocation);
			channel.read(byteBuf);
			byteBuf.flip();
			channel.close();
		} 
		catch (FileNotFoundException ex) {
			Log.d(TAG,"Error",ex);}
		catch(Exception e){
			Log.d(TAG,"Error",e);}
		
		finally{
			try {
				if(fileInputStream!=null)
				  fileInputStream.close();
			} catch (IOException e) {
				Log.d(TAG,"Error",e);}
		}
		// Returns null if the file cannot be opened. All exceptions are logged, not thrown.
		return byteBuf;
	}
	
	
	
	/**
	 * Reads 8-byte entries from byte 64 until the end marker, then publishes the map to
	 * ScrubberUtil.tableData.
	 */
	public static void fetchTableData(String pathOfbif ){
		
		// Maps the frame index (timestamp / FRAME_TIME_INTERVAL) to the frame's location in the file.
		SparseIntArray tableData = new SparseIntArray();

		FileInputStream fis=null;
		FileChannel channel=null;
		int startLocation=TABLE_STARTING_BYTE;
		ByteBuffer byteBuf = null;
		try { 
			fis = new FileInputStream(pathOfbif);
			byteBuf = ByteBuffer.allocate(4);
			byteBuf.order(ByteOrder.LITTLE_ENDIAN);
			channel=fis.getChannel();
			channel.position(startLocation);
			byteBuf = ByteBuffer.allocate(4);
			byteBuf.order(ByteOrder.LITTLE_ENDIAN);
			// Each table entry is a 4-byte timestamp followed by a 4-byte location
			while(true){
			  channel.read(byteBuf);
			  byteBuf.flip();
			  // The flip above is needed so getInt reads from position 0 of the freshly filled
			  // buffer.
			  int currentTimestamp = byteBuf.getInt();
			  byteBuf.clear();
			  byteBuf.order(ByteOrder.LITTLE_ENDIAN);
			  channel.read(byteBuf);
			  byteBuf.flip();	
			  int location=byteBuf.getInt();
			  byteBuf.clear();
			  // Table is ending with value '0xFFFFFFFF'
			  if(currentTimestamp == END_OF_TABLE_TIMESTAMP) 
				{
				  // The end marker is stored under its raw key, -1, not divided by
				  // FRAME_TIME_INTERVAL.
				  tableData.put(currentTimestamp,location );				
				  Log.d("Table info", "Table ends at: " +  location);
				  Log.d("Table info", "Table ends at: " + currentTimestamp + " seconds.");
				  break;
				}
				// Integer division makes consecutive timestamps such as 20 and 21 share key 10.
				// The later put replaces the earlier one.
				tableData.put(currentTimestamp/FRAME_TIME_INTERVAL,location );
			}

		} 
		catch (MalformedURLException ex) { 
			Log.d(TAG,"Error",ex);}
		catch (Exception e) {
			Log.d(TAG,"Error",e);}
		finally{
			
			// Close all channels and connections to prevent any memory leak.
			if(channel!=null) {
				try {
					channel.close();
				} catch (IOException e) {
					Log.d(TAG,"Error",e);}
			}
			if(fis!=null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.d(TAG,"Error",e);}
			}
		}
		

		// Assigned after the finally block, so a failed or partial read still replaces the
		// previous table.
		ScrubberUtil.tableData = tableData;
		
	}
	
	
}
