/*
 * Wraps one byte array to gzip-compress or decompress it in memory, deciding at construction
 * whether the bytes already are gzip by their first two bytes. compression refuses data detected
 * as gzip, while unCompression and uncompressedSize refuse data that is not, each throwing
 * XGZipException. setBuffSize, if used, has to come before those calls, since they read buffSize
 * when they build their streams.
 */
package com.branotra.agent.comm.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class XGZip {
			private byte[] in_data;
			private int buffSize;
			private boolean isgzip;
			public static final int DEFAULT_BUFF_SIZE = 1024 * 1024;			
			public XGZip(byte[] data ){
				this.in_data = data;
				this.buffSize = DEFAULT_BUFF_SIZE;
				this.isgzip = false;

				// Input shorter than 20 bytes is never checked, so it is always treated as not
				// gzip.
				if( data.length >= 20 ){
					init();
				}
			}
						
			private void init(){
				// Reads the first two bytes little-endian, so the gzip magic bytes 0x1f, 0x8b
				// combine to 0x8b1f.
				int m = (in_data[0] & 0xFF ) | ( (in_data[1] & 0xFF)  <<8);
				isgzip = ( m == 0x8b1f );
			}
				
			public boolean isGzip(){
				return isgzip;
			}
			
			public void setBuffSize( int gzipbuffsize ){
				if( buffSize < 1 ) throw new IllegalArgumentException("gzip buffSize < 1 : " + gzipbuffsize );
				this.buffSize = gzipbuffsize;
			}

			/** GZIP할 데이타를 return 한다.
			 * @return gzip data
			 * @throws IOException
			 * @throws XGZipException
			 */
			public byte[] compression() throws IOException,XGZipException{
				if( isgzip ) throw new XGZipException("data is gzip..");
				GZIPOutputStream gzip = null;
				ByteArrayOutputStream baos =  null;
				try{
					// The initial capacity is a tenth of the input, e.g. 100 bytes for a 1000-byte
					// input; the stream grows as needed.
					baos = new ByteArrayOutputStream(in_data.length/10);
					gzip  = new GZIPOutputStream( baos , buffSize );
					gzip.write( in_data, 0 ,in_data.length );
					gzip.flush();
					// Closing writes the gzip trailer, so the output bytes are taken only after
					// this.
					gzip.close();
				}finally{
					try{ gzip.close(); }catch(Exception e ) { e.printStackTrace(); }
				}
				return baos.toByteArray();
			}
			
			/** 이미 gzip된 데이터를 unzip한다.
			 * @return nolmal data..
			 * @throws IOException
			 * @throws XGZipException
			 */
			public byte[] unCompression() throws IOException,XGZipException{
				if( !isgzip ) throw new XGZipException("data is not gzip..");
				GZIPInputStream gis = null;
				ByteArrayInputStream bas = null ;
				
				bas = new ByteArrayInputStream(in_data);
				gis = new GZIPInputStream( bas , buffSize );				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buff = new byte[buffSize];

				int len;
				try{
					// Reads until end of stream (-1), so the output holds all of the decompressed
					// data however many buffers it takes.
					while( (len = gis.read(buff,0,buff.length)) > -1 ){
						baos.write(buff, 0, len);
					}
				}finally{
					gis.close();
				}

				return baos.toByteArray();
			}

			/** gzip된 데이터를 unzip할때 데이터의 사이즈만을 알고자 할때 쓰이는 method
			 * @return uncompress size
			 * @throws XGZipException
			 */
			public int uncompressedSize() throws XGZipException{
				if( !isgzip )
					throw new XGZipException("data is not gzip..");
				// The last four bytes of a gzip stream hold the uncompressed length modulo 2^32,
				// little-endian. For example, bytes 10 27 00 00 give 10000, and lengths of 2^31 or
				// more come back negative.
				int offset = in_data.length - 4;
				int len =	( in_data[offset++] & 0xFF ) | 
								( (in_data[offset++] & 0xFF) << 8 ) | 
								( (in_data[offset++] & 0xFF) << 16 ) | 
								( (in_data[offset++] & 0xFF)<< 24 );
				return len;
			}			
}
