/*
 * Splits a byte array on a multi-byte delimiter, counting the tokens up front so callers can check
 * hasMoreElements or size before reading. nextElement copies each token out, and nextToString,
 * nextToInt and nextToFloat convert it, while next skips a token without copying.
 */
package com.branotra.agent.comm.util;

/** byte tokenizer class
 */
public class BytesTokenizer{
			private byte[] src;
			private byte[] delim;
			private int offset;
			private int idx;
			private int size;

			public BytesTokenizer( byte[] src , char c ){
				// The char and String forms convert using the platform default charset.
				this( src , (""+c).getBytes() );
			}

			public BytesTokenizer( byte[] src , String str  ){
				this( src , str.getBytes() );
			}
			
			public BytesTokenizer( String src , String str  ){
				this( src.getBytes() , str.getBytes() );
			}

			public BytesTokenizer( byte[] src , byte delim ){
				this( src , new byte[]{delim} );
			}

			public BytesTokenizer( byte[] src , byte[] delim ){
				this.src = src;
				this.delim = delim;
				this.offset = 0;
				this.size = 0;
				init();
			}

			private void init(){
				int i = 0;
				// The token count is the number of delimiters plus one. So "a,b,,c" with "," gives
				// 4 tokens, including an empty one, "a," gives 2, and an empty source gives one
				// empty token.
				size++;
				while( i < src.length ) {
					i = indexOf( src , i , delim );
					if( i < 0 )break;
					size++;
					i += delim.length;
				}
			}

			public byte[] getBytes(){
				return src;
			}


			public boolean hasMoreElements(){
				if( idx >= size )
					return false;
				return true;
			}

			public int size(){
				return size;
			}

			/**
			 * Returns how many tokens have been read, not a byte position.
			 */
			public int getOffset(){
				return idx;
			}


			public byte[] nextElement(){
				if( ! hasMoreElements() )
					return null;
				
				int old = offset;
				int len = 0;
				offset = indexOf( src ,offset , delim );
				// The last token runs to the end of the array.
				if( offset < 0 ) offset = src.length;
				len = offset - old;
				byte[] b = new byte[len];
				System.arraycopy(src, old , b , 0 , len);

				// Moves past the delimiter to the start of the next token.
				offset += delim.length;
				idx++;				
				return b;
			}

			public void next(){
				if( ! hasMoreElements() )
					return;
				
				int old = offset;
				int len = 0;
				offset = indexOf( src ,offset , delim );
				if( offset < 0 ) offset = src.length;
				len = offset - old;
				offset += delim.length;
				idx++;				
			}

			public String nextToString(){
				byte[] b = nextElement();
				if( b == null ) return null;
				return new String(b);
			}

			public int nextToInt(){
				// Throws NumberFormatException on an empty or non-numeric token, and on null when
				// no tokens remain.
				return Integer.parseInt( nextToString() );
			}

			public float nextToFloat(){
				return Float.parseFloat( nextToString() );
			}

			public String[] nextToStringArray(){
				// Takes every remaining token, so the array is empty once all have been read.
				int arraylen = (size-idx);
				String[] strs = new String[arraylen];
				for( int i = 0 ; i < strs.length ; i++ ){
					strs[i] = nextToString();
				}
				return strs;

			}

			/** byte array에서 byte searchb를 찾고 그 index를 Return한다.
			 * @param bin
			 * @param offset
			 * @param search
			 * @return >-1 -> search index 값 , -1 -> not found
			 */
			public static int indexOf( byte[] bin , int offset , byte[] search ){
				int maxlen = search.length;
				int sidx = 0;
				for( int i = offset ; i < bin.length ; i++ ){
					// On a mismatch the scan restarts one byte after where the partial match
					// began. For example, searching "ab" in "aab" fails at index 1, restarts
					// there, and returns 1.
					if( bin[i] != search[sidx] ){						i -= sidx;	sidx = 0;
					}else if( ++sidx == maxlen ){						return (i - maxlen+1);
					}
				}
				return -1;
			}

			/** byte array에서 char c를 찾고 그 index를 Return한다.
			 * @param bin
			 * @param offset
			 * @param c
			 */
			public static int indexOf( byte[] bin , int offset , char c ){
				return indexOf( bin , offset, (""+c).getBytes() );
			}			
			
			
			public static void main( String[] args){
			}

}
