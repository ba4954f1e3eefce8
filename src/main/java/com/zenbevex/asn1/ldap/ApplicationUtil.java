package com.zenbevex.asn1.ldap;

import com.zenbevex.asn1.ASN1Sequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns the content octets of an APPLICATION-tagged LDAP message into a universal SEQUENCE, so the
 * generic parser can read it.
 */
public class ApplicationUtil
{
    private static void writeSequence(ByteArrayOutputStream out, byte[] sequenceData) throws IOException
    {
	// Write ASN.1 Sequence tag and length.
	out.write(0x30);
	
	int size = sequenceData.length;
	
	// Long form beyond 127. Example: 300 (0x012C) needs two length bytes, so 0x82 0x01 0x2C
	// follows the tag. 128 gives 0x81 0x80.
	if (size > 127)
	{
	    int levelsToWrite = 1;

	    // Counts the bytes needed for size by shifting until nothing is left.
	    for(int val = size; (val >>>= 8) != 0; levelsToWrite++)
	        ;

	    out.write((byte)(0x80 | levelsToWrite));

	    for(int i = (levelsToWrite - 1) * 8; i >= 0; i -= 8)
	        out.write((byte)(size >> i));
	}
	else
	{
	    // Short form: a single byte, up to 0x7F.
	    out.write((byte)size);
	}

	out.write(sequenceData);
    }
    
    /**
     * Wraps the given content octets in a SEQUENCE header and parses the result.
     * @param data
     * @return ASN1Sequence
     */
    public static ASN1Sequence generateSequence(byte[] data) throws IOException
    {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();

    	writeSequence(out, data);
    	
    	out.flush();
    	
    	return (ASN1Sequence)ASN1Sequence.getInstance(out.toByteArray());
    }
}
