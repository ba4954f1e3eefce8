package com.zenbevex.api;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ldap.LDAPResult;
import com.zenbevex.crypto.BlockCipher;
import com.zenbevex.crypto.CipherParameters;
import com.zenbevex.crypto.DataLengthException;
import com.zenbevex.crypto.params.ParametersWithIV;

/*
 * A block cipher in CFB mode, used for building a MAC.
 */

public class CfbMacCipher
{
	private byte[] iv;
	private byte[]				shiftRegister;
	private byte[] cipherOut;
	private int                 blockSize;


	private BlockCipher  cipher = null;

	public CfbMacCipher(
			BlockCipher cipher,
			int          blockSize)
	{
		this.cipher = cipher;
		this.blockSize = blockSize / 8;

		iv = new byte[cipher.getBlockSize()];
		shiftRegister = new byte[cipher.getBlockSize()];
		cipherOut = new byte[cipher.getBlockSize()];
	}

	/**
	 * Initialise the MAC.
	 *
	 * @param params the necessary MAC parameters.
	 */
	public void init(
			CipherParameters params)
	throws IllegalArgumentException
	{
		if (params instanceof ParametersWithIV )
		{
			ParametersWithIV         p = (ParametersWithIV)params;
			byte[]        vec = p.getIV();

			if (vec.length < iv.length)
			{
				System.arraycopy(vec, 0, iv, iv.length - vec.length, vec.length);
			}
			else
			{
				System.arraycopy(vec, 0, iv, 0, iv.length);
			}

			reset();

			cipher.init(true, ((ParametersWithIV) params).getParameters());
		}
		else
		{
			reset();

			cipher.init(true, params);
		}
	}

	/**
	 * return the algorithm name.
	 *
	 * @return the algorithm name
	 */
	public String getAlgorithmName()
	{
		return cipher.getAlgorithmName() + "/CFB" + (blockSize << 3);
	}

	/**
	 * return the block size for this cipher (in bytes).
	 *
	 * @return the block size for this cipher in bytes.
	 */
	public int getBlockSize()
	{
		return blockSize;
	}


	/**
	 * Process one block of input from the array in and write it to
	 * the out array.
	 *
	 * @param in the array containing the input data.
	 * @param inOff offset into the in array the data starts at.
	 * @param out the array the output data will be copied into.
	 * @param outOff the offset into the out array the output will start at.
	 * @exception DataLengthException if there isn't enough data in in, or
	 * space in out.
	 */
	public int processBlock(
			byte[]  in,
			int     inOff,
			byte[]  out,
			int     outOff)
	throws DataLengthException, IllegalStateException
	{
		if ((inOff + blockSize) > in.length)
		{
			throw new DataLengthException("input buffer too short");
		}

		if ((outOff + blockSize) > out.length)
		{
			throw new DataLengthException("output buffer too short");
		}

		cipher.processBlock(shiftRegister, 0, cipherOut, 0);

		//
		// xor with plaintext input
		//
		for (int i = 0; i < blockSize; i++)
		{
			out[outOff + i] = (byte)(cipherOut[i] ^ in[inOff + i]);
		}

		System.arraycopy(shiftRegister, blockSize, shiftRegister, 0, shiftRegister.length - blockSize);
		System.arraycopy(out, outOff, shiftRegister, shiftRegister.length - blockSize, blockSize);

		return blockSize;
	}

	/**
	 * Reset the mac generator.
	 */
	public void reset()
	{
		/*
		 * restore the shift register from the IV and reset the underlying cipher.
		 */
		System.arraycopy(iv, 0, shiftRegister, 0, iv.length);

		cipher.reset();
	}
	public void getMacBlock(byte[] mac)
	{
		cipher.processBlock(shiftRegister, 0, mac, 0);
	}

	public static String generateResultMsg(LDAPResult result)
	{
		StringBuffer retStr=new StringBuffer();
		
		int intResultCode = result.getResultCode().getValue().intValue();
		StringBuffer sbResultCode = new StringBuffer("resultCode[" + intResultCode + "]");

		switch (intResultCode) {
		case 0:
			sbResultCode.append(" : success");
			break;

		case 1:
			sbResultCode.append(" : operations error");
			break;

		case 2:
			sbResultCode.append(" : protocol error");
			break;

		case 3:
			sbResultCode.append(" : time limit exceeded");
			break;

		case 4:
			sbResultCode.append(" : size limit exceeded");
			break;

		case 5:
			sbResultCode.append(" : compare false");
			break;

		case 6:
			sbResultCode.append(" : compare true");
			break;

		case 7:
			sbResultCode.append(" : auth method not supported");
			break;

		case 8:
			sbResultCode.append(" : stronger auth required");
			break;

		case 10:
			sbResultCode.append(" : referral");
			break;

		case 11:
			sbResultCode.append(" : admin limit exceeded");
			break;

		case 12:
			sbResultCode.append(" : unavailable critical extension");
			break;

		case 13:
			sbResultCode.append(" : confidentiality required");
			break;

		case 14:
			sbResultCode.append(" : sasl bind in progress");
			break;

		case 16:
			sbResultCode.append(" : no such attribute");
			break;

		case 17:
			sbResultCode.append(" : undefined attribute type");
			break;

		case 18:
			sbResultCode.append(" : inappropriate matching");
			break;

		case 19:
			sbResultCode.append(" : constraint violation");
			break;

		case 20:
			sbResultCode.append(" : attribute or value exists");
			break;

		case 21:
			sbResultCode.append(" : invalid attribute syntax");
			break;

		case 32:
			sbResultCode.append(" : no such object");
			break;

		case 33:
			sbResultCode.append(" : alias problem");
			break;

		case 34:
			sbResultCode.append(" : invalid dn syntax");
			break;

		case 36:
			sbResultCode.append(" : alias dereferencing problem");
			break;

		case 48:
			sbResultCode.append(" : inappropriate authentication");
			break;

		case 49:
			sbResultCode.append(" : invalid credentials");
			break;

		case 50:
			sbResultCode.append(" : insufficient access rights");
			break;

		case 51:
			sbResultCode.append(" : busy");
			break;

		case 52:
			sbResultCode.append(" : unavailable");
			break;

		case 53:
			sbResultCode.append(" : unwilling to perform");
			break;

		case 54:
			sbResultCode.append(" : loop detect");
			break;

		case 64:
			sbResultCode.append(" : naming violation");
			break;

		case 65:
			sbResultCode.append(" : object class violation");
			break;

		case 66:
			sbResultCode.append(" : not allowed on non leaf");
			break;

		case 67:
			sbResultCode.append(" : not allowed on RDN");
			break;

		case 68:
			sbResultCode.append(" : entry already exists");
			break;

		case 69:
			sbResultCode.append(" : object class mods prohibited");
			break;

		case 71:
			sbResultCode.append(" : affects multiple DS as");
			break;

		case 80:
			sbResultCode.append(" : other");
			break;

		default:
			sbResultCode.append(" : not defined code");
			break;
		}

		retStr.append(sbResultCode.toString());


		String matchedDIn = new String(result.getMatchedDN().getOctets());
		if (matchedDIn.length() != 0)
			retStr.append(", matchedDN : " + matchedDIn);

		String diagnosticMsg = new String(result.getDiagnosticMessage().getOctets());
		if (diagnosticMsg.length() != 0)
			retStr.append(", diagnosticMessage : " + diagnosticMsg);

		ASN1Sequence referral = result.getReferral();
		if (referral != null) {
			retStr.append(", referral : (");
			try {
				for (int i = 0; i < referral.size(); i++) {
					ASN1OctetString str = ASN1OctetString.getInstance(referral.getObjectAt(i));
					retStr.append(new String(str.getOctets()));
					if (i + 1 != referral.size())
						retStr.append(",");
				}
			} catch (Exception e) {}
			retStr.append(")");
		}
		return retStr.toString();
	}
}
