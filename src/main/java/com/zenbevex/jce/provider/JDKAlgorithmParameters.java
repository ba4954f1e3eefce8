/*
 * Provides AlgorithmParametersSpi engines for five parameter kinds: a block-cipher IV, PKCS#5 PBE
 * salt and iteration count, PKCS#12 PBE parameters, PKCS#5 PBES2 parameters, and KCDSA domain
 * parameters. Each nested class keeps one field for its parameters. One of the engineInit
 * overloads fills that field, and engineGetEncoded and engineGetParameterSpec read it back, so an
 * init must come before either. The byte-array paths go through the ASN.1 classes: decoding parses
 * a sequence and builds the matching parameter object, and encoding writes that object to a DER
 * stream backed by an in-memory buffer. The enclosing abstract class declares no members of its
 * own and only groups the engines.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1OutputStream;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DEROutputStream;
import com.zenbevex.asn1.kisa.KCDSAParameter;
import com.zenbevex.asn1.pkcs.PBES2Parameters;
import com.zenbevex.asn1.pkcs.PBKDF2Params;
import com.zenbevex.asn1.pkcs.PKCS12PBEParams;
import com.zenbevex.asn1.pkcs.PKCS5PBEParams;
import com.zenbevex.jce.spec.KCDSAParameterSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

public abstract class JDKAlgorithmParameters extends AlgorithmParametersSpi
{
	
	/**
	 * Holds an IV as plain bytes. The RAW encoding is the bytes themselves, and the ASN.1 encoding
	 * wraps them in a single DER OCTET STRING.
	 */
	public static class IVAlgorithmParameters extends JDKAlgorithmParameters
	{
		/**
		 * Set by either engineInit. The byte-array path stores its own copy of the input, and the
		 * spec path stores the array returned by IvParameterSpec.getIV, which the JDK returns as a
		 * copy.
		 */
		private byte[] iv;
	
		protected byte[] engineGetEncoded()
		{
			// Returns a fresh copy, so a caller that changes the result cannot alter the stored
			// IV.
			byte[] encoding = new byte[iv.length];
	
			System.arraycopy(iv, 0, encoding, 0, iv.length);
	
			return encoding;
		}
		
		protected byte[] engineGetEncoded(String format)
		{
			// Format names are matched case-sensitively here, so "raw" or "asn.1" fall through to
			// the null return at the end.
			if (format.equals("RAW"))
			{
				return engineGetEncoded();
			}
			if (format.equals("ASN.1"))
			{
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				ASN1OutputStream aOut = new ASN1OutputStream(bOut);
	
				try
				{
					// For an 8-byte IV this yields 10 bytes: the OCTET STRING tag 0x04, the length
					// 0x08, then the eight IV bytes.
					aOut.writeObject(new DEROctetString(engineGetEncoded()));
					aOut.flush();
					aOut.close();
				}
				catch (IOException e)
				{
					// A write failure is reported as null, the same result as an unknown format,
					// rather than as an exception.
					return null;
				}
	
				return bOut.toByteArray();
			}
	
			return null;
		}
		
		protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
			throws InvalidParameterSpecException
		{
			if (paramSpec == IvParameterSpec.class)
			{
				// IvParameterSpec copies the array it is given, so the returned spec does not
				// share storage with this object.
				return new IvParameterSpec(iv);
			}
	
			throw new InvalidParameterSpecException("IVParameterSpec\uC73C\uB85C\uB9CC  \uBCC0\uD658 \uAC00\uB2A5");
		}
	
		protected void engineInit(AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException
		{
			if (!(paramSpec instanceof IvParameterSpec))
			{
				throw new InvalidParameterSpecException("IVParameterSpec \uAC1D\uCCB4\uB9CC\uC73C\uB85C \uCD08\uAE30\uD654\uAC00 \uAC00\uB2A5");
			}
	
			iv = ((IvParameterSpec)paramSpec).getIV();
		}
	
		protected void engineInit(byte[] params) throws IOException
		{
			if (params.length % 8 != 0)     // IV may arrive wrapped in a DER octet string
			{   
				// A length that is a multiple of 8 is always kept as a raw IV, even when it starts
				// with 0x04. Otherwise the bytes are unwrapped only if byte 0 is the OCTET STRING
				// tag and byte 1 equals the remaining length. For example, 18 bytes starting 04 10
				// become the inner 16 bytes. Because params[1] is a signed byte, only inner
				// lengths up to 127 can match.
				if (params[0] == 4 && params[1] == params.length - 2)
				{
					ASN1OctetString oct = (ASN1OctetString)ASN1Sequence.getInstance(params);
					params = oct.getOctets();
				}
			} 
	
			// Copying, rather than keeping the caller's array, means later changes the caller
			// makes to its array do not affect the IV.
			iv = new byte[params.length];
	
			System.arraycopy(params, 0, iv, 0, iv.length);
		}
	
		protected void engineInit(byte[] params, String format)
			throws IOException
		{
			if (format.equals("RAW"))
			{
				engineInit(params);
				return;
			}
			if (format.equals("ASN.1"))
			{
				// The ASN.1 path always strips one OCTET STRING and then passes the octets through
				// the RAW overload. That overload can strip a second layer if the length test
				// above matches.
				engineInit(((ASN1OctetString)ASN1Sequence.getInstance(params)).getOctets());
				return;
			}
	
			throw new IOException("IV parameters\uB85C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uB294 \uD3EC\uB9F7 \uAC1D\uCCB4");
		}
	
		protected String engineToString()
		{
			return "IV Parameters";
		}
	}

	/**
	 * Holds PKCS5PBEParams, built from a PBEParameterSpec or parsed from DER. The only format it
	 * accepts is "ASN.1", matched case-sensitively.
	 */
	public static class PKCS5PBE extends JDKAlgorithmParameters
	{
	    private PKCS5PBEParams params;
	    
	    protected byte[] engineGetEncoded()
	    {
	        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
	        DEROutputStream dOut = new DEROutputStream(bOut);
	        
	        try
	        {
	            // An IOException while writing is rethrown unchecked, because this override of
	            // engineGetEncoded declares no checked exception.
	            dOut.writeObject(params);
	            dOut.flush();
	            dOut.close();
	        }
	        catch (IOException ex)
	        {
	            throw new RuntimeException("PKCS5PBE AlgorithmParameters \uC778\uCF54\uB529 \uC2E4\uD328 : " + ex.toString());
	        }
	        
	        return bOut.toByteArray();    
	    }
	    
	    protected byte[] engineGetEncoded(String format)
	    {
	        if (format.equals("ASN.1"))
	        {
	            return engineGetEncoded();
	        }
	        else
	        {
	        	return null;
	        }
	    }
	    
	    protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
	        throws InvalidParameterSpecException
	    {
	        if (paramSpec == PBEParameterSpec.class)
	        {
	            // Builds a new spec from the stored salt and iteration count on each call, so
	            // callers never share one spec object.
	            return new PBEParameterSpec(params.getSalt(), params.getIterationCount());
	        }
	        
	        throw new InvalidParameterSpecException("PBEParameterSpec\uC73C\uB85C\uB9CC  \uBCC0\uD658 \uAC00\uB2A5");
	    }
	    
	    protected void engineInit(AlgorithmParameterSpec paramSpec)
	        throws InvalidParameterSpecException
	    {
	        if (!(paramSpec instanceof PBEParameterSpec))
	        {
	            throw new InvalidParameterSpecException("PBEParameterSpec \uAC1D\uCCB4\uB9CC\uC73C\uB85C \uCD08\uAE30\uD654\uAC00 \uAC00\uB2A5");
	        }
	            
	        PBEParameterSpec    pbeSpec = (PBEParameterSpec)paramSpec;
	        
	        // The salt and iteration count are taken out of the spec and put into the ASN.1
	        // structure that engineGetEncoded writes.
	        this.params = new PKCS5PBEParams(pbeSpec.getSalt(), pbeSpec.getIterationCount());
	    }
	    
	    protected void engineInit(byte[] params) throws IOException
	    {
	        // No format check happens here; the bytes must hold the same DER sequence that
	        // engineGetEncoded produces.
	        this.params = PKCS5PBEParams.getInstance(ASN1Sequence.getInstance(params));
	    }
	    
	    protected void engineInit(byte[] params, String format)
	        throws IOException
	    {
	        if (format.equals("ASN.1"))
	        {
	            engineInit(params);
	            return;
	        }
	        
	        throw new IOException("PKCS5 PBE parameters\uB85C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uB294 \uD3EC\uB9F7 \uAC1D\uCCB4");
	    }
	    
	    protected String engineToString()
	    {
	        return "PKCS5 PBE Parameters";
	    }
	}

	/**
	 * Works like PKCS5PBE but stores PKCS12PBEParams and matches the "ASN.1" format name ignoring
	 * case.
	 */
	public static class PKCS12PBE extends JDKAlgorithmParameters
	{
	    private PKCS12PBEParams params;
	    
	    protected byte[] engineGetEncoded()
	    {
	        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
	        DEROutputStream dOut = new DEROutputStream(bOut);
	        
	        try
	        {
	            dOut.writeObject(params);
	        }
	        catch (IOException ex)
	        {
	            throw new RuntimeException("PKCS12PBE AlgorithmParameters \uC778\uCF54\uB529 \uC2E4\uD328 : " + ex.toString());
	        }
	        
	        return bOut.toByteArray();    
	    }
	    
	    protected byte[] engineGetEncoded(String format)
	    {
	        if (format.equalsIgnoreCase("ASN.1"))
	        {
	            return engineGetEncoded();
	        }
	        else
	        {
		        return null;
	        }
	    }
	    
	    protected void engineInit(AlgorithmParameterSpec paramSpec)
	        throws InvalidParameterSpecException
	    {
	    	if (!(paramSpec instanceof PBEParameterSpec))
	        {
	            throw new InvalidParameterSpecException("PBEParameterSpec \uAC1D\uCCB4\uB9CC\uC73C\uB85C \uCD08\uAE30\uD654 \uAC00\uB2A5 ");
	        }
	            
	        PBEParameterSpec pbeSpec = (PBEParameterSpec)paramSpec;
	        
	        // The spec's salt is stored in the structure's IV field, which engineGetParameterSpec
	        // reads back as the salt.
	        this.params = new PKCS12PBEParams(pbeSpec.getSalt(), pbeSpec.getIterationCount());
	    }
	    
	    protected void engineInit(byte[] params) throws IOException
	    {
	        this.params = PKCS12PBEParams.getInstance(ASN1Sequence.getInstance(params));
	    }
	    
	    protected void engineInit(byte[] params, String format)
	        throws IOException
	    {
	        if (format.equalsIgnoreCase("ASN.1"))
	        {
	            engineInit(params);
	            return;
	        }
	        
	        throw new IOException("KCDSA algorithm parameters\uB85C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uB294 \uD3EC\uB9F7 \uAC1D\uCCB4");
	    }
	    
	    protected String engineToString()
	    {
	        return "PKCS12 PBE Parameters";
	    }
	    
	    protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
	        throws InvalidParameterSpecException
	    {
	        if (paramSpec == PBEParameterSpec.class)
	        {
	            // getIterations yields a BigInteger, and intValue keeps only its low 32 bits.
	            return new PBEParameterSpec(params.getIV(), params.getIterations().intValue());
	        }
	        
	        throw new InvalidParameterSpecException("PBEParameterSpec\uC73C\uB85C\uB9CC  \uBCC0\uD658 \uAC00\uB2A5");
	    }
	}

	/**
	 * Holds PBES2 parameters that can be loaded only from DER bytes, because the spec-based init
	 * always throws.
	 */
	public static class PKCS5PBES2 extends JDKAlgorithmParameters
	{
	    private PBES2Parameters params;
	    
	    protected byte[] engineGetEncoded()
	    {
	        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
	        DEROutputStream dOut = new DEROutputStream(bOut);
	        
	        try
	        {
	            dOut.writeObject(params);
	            dOut.flush();
	            dOut.close();
	        }
	        catch (IOException ex)
	        {
	            throw new RuntimeException("PKCS5PBES2 AlgorithmParameters \uC778\uCF54\uB529 \uC2E4\uD328 : " + ex.toString());
	        }
	        
	        return bOut.toByteArray();    
	    }
	    
	    protected byte[] engineGetEncoded(String format)
	    {
	        if (format.equals("ASN.1"))
	        {
	            return engineGetEncoded();
	        }
	        else
	        {
		        return null;
	        }
	    }
	    
	    protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
	        throws InvalidParameterSpecException
	    {
	        if (paramSpec == PBEParameterSpec.class)
	        {
	            // The salt and iteration count sit inside the key-derivation function's
	            // parameters, which are converted to PBKDF2Params again on every call.
	            PBKDF2Params            pbkdf2 = PBKDF2Params.getInstance(params.getKeyDerivationFunc().getParameters());
	            
	            return new PBEParameterSpec(pbkdf2.getSalt(), pbkdf2.getIterationCount());
	        }
	        
	        if (paramSpec == IvParameterSpec.class)
	        {
	            // The cipher IV is taken from the encryption scheme's parameters. If those
	            // parameters are not a DEROctetString, the cast raises ClassCastException.
	            DEROctetString iv = (DEROctetString)params.getEncryptionScheme().getParameters();
	            
	            return new IvParameterSpec(iv.getOctets());
	        }
	        
	        throw new InvalidParameterSpecException("PBEParameterSpec, IvParameterSpec\uC73C\uB85C  \uBCC0\uD658 \uC2E4\uD328");
	    }
	    
	    protected void engineInit(AlgorithmParameterSpec paramSpec)
	        throws InvalidParameterSpecException
	    {
	        // Always throws, so a PBES2 instance can be initialised only through the byte-array
	        // overloads.
	        throw new InvalidParameterSpecException("\uC9C0\uC6D0\uD558\uC9C0 \uC54A\uB294 \uBA54\uC18C\uB4DC");
	    }
	    
	    protected void engineInit(byte[] params) throws IOException
	    {
	        this.params = PBES2Parameters.getInstance(ASN1Sequence.getInstance(params));
	    }
	    
	    protected void engineInit(byte[] params, String format)
	        throws IOException
	    {
	        if (format.equals("ASN.1"))
	        {
	            engineInit(params);
	        }
	        else
	        {
	        	throw new IOException("PKCS5 PBES2 parameters\uB85C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uB294 \uD3EC\uB9F7 \uAC1D\uCCB4");
	        }
	    }
	    
	    protected String engineToString()
	    {
	        return "PKCS5 PBES2 Parameters";
	    }
	}

	/**
	 * Holds the KCDSA domain values P, Q, G and J as a KCDSAParameterSpec and converts them to and
	 * from the DER KCDSAParameter structure.
	 */
	public static class KCDSAAlgorithmParameters extends JDKAlgorithmParameters
	{
		private KCDSAParameterSpec parameterSpec;
	
		public KCDSAAlgorithmParameters()
		{
		}
	
		protected void engineInit(
			AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException
		{
			if (!(paramSpec instanceof KCDSAParameterSpec))
			{
				throw new InvalidParameterSpecException("KCDSAParameterSpec\uC73C\uB85C\uB9CC \uCD08\uAE30\uD654 \uAC00\uB2A5 ");
			}
	
			// The spec is kept by reference, not copied, and engineGetParameterSpec returns this
			// same instance.
			this.parameterSpec = (KCDSAParameterSpec)paramSpec;
		}
	
		protected void engineInit(
			byte[] params)
			throws IOException
		{
			try
			{
				// Any failure while parsing or reading the four values, including a failed cast,
				// becomes an IOException with a fixed message; the original cause is not attached.
				KCDSAParameter dsaP = 
					new KCDSAParameter(
							(ASN1Sequence) ASN1Sequence.getInstance(params));
	
				parameterSpec = new KCDSAParameterSpec(
							dsaP.getP(),
							dsaP.getQ(),
							dsaP.getG(),
							dsaP.getJ());
			}
			catch (Exception e)
			{
				throw new IOException("KCDSA Parameter \uC778\uCF54\uB529 \uD615\uC2DD\uC774 \uC544\uB2D8");
			}
		}
	
		protected void engineInit(
			byte[] params,
			String format)
			throws IOException
		{
			if (format.equalsIgnoreCase("ASN.1"))
			{
				engineInit(params);
				return;
			}
	
			throw new IOException("KCDSA algorithm parameters\uB85C \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uB294 \uD3EC\uB9F7 \uAC1D\uCCB4");
		}
	
		protected AlgorithmParameterSpec engineGetParameterSpec(
			Class paramSpec)
			throws InvalidParameterSpecException
		{
			if (paramSpec == KCDSAParameterSpec.class)
			{
				return parameterSpec;
			}
	
			throw new InvalidParameterSpecException("KCDSAParameterSpec\uC73C\uB85C\uB9CC  \uBCC0\uD658 \uAC00\uB2A5");
		}
	
		protected byte[] engineGetEncoded()
			throws IOException
		{
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DEROutputStream dOut = new DEROutputStream(bOut);
	
			// The encoding is rebuilt from the four spec values on every call rather than cached.
			KCDSAParameter dsaP = new KCDSAParameter(parameterSpec.getP(), parameterSpec.getQ(), 
											parameterSpec.getG(), parameterSpec.getJ());
	
			try
			{
				dOut.writeObject(dsaP);
				dOut.close();
			}
			catch (IOException ex)
			{
				throw new RuntimeException("KCDSA AlgorithmParameters \uC778\uCF54\uB529 \uC2E4\uD328 : " + ex.toString());
			}
	
			return bOut.toByteArray();
		}
	
		protected byte[] engineGetEncoded(
			String format)
			throws IOException
		{
			if (format.equalsIgnoreCase("ASN.1"))
			{
				return engineGetEncoded();
			}
	
			// A format other than ASN.1, in any letter case, gives null rather than an exception.
			return null;
		}
	
		protected String engineToString()
		{
			return "KCDSA Parameters";
		}
	}

}
