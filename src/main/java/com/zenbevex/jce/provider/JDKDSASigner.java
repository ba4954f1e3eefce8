/*
 * Adapts a message digest and a DSA-style signer to java.security.Signature, producing and
 * checking signatures encoded as a DER SEQUENCE of two INTEGERs, r then s. The base class feeds
 * update data into the digest and hands only the finished hash to the signer. Both KCDSA
 * subclasses instead buffer the whole message in msg and give it, together with the digest, to
 * KCDSASigner. Each init converts the key to an AsymmetricKeyParameter, resets the digest and sets
 * the signer to sign or verify mode, so an init must run before any update, sign or verify.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DEROutputStream;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.X509ObjectIdentifiers;
import com.zenbevex.crypto.DSA;
import com.zenbevex.crypto.Digest;
import com.zenbevex.crypto.digests.HAS160Digest;
import com.zenbevex.crypto.digests.SHA1Digest;
import com.zenbevex.crypto.digests.SHA256Digest;
import com.zenbevex.crypto.params.AsymmetricKeyParameter;
import com.zenbevex.crypto.params.ParametersWithRandom;
import com.zenbevex.crypto.signers.ECDSASigner;
import com.zenbevex.crypto.signers.KCDSASigner;
import com.zenbevex.jce.interfaces.ECKey;
import com.zenbevex.jce.interfaces.ECPublicKey;
import com.zenbevex.jce.interfaces.KCDSAPrivateKey;
import com.zenbevex.jce.interfaces.KCDSAPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

public class JDKDSASigner extends Signature implements PKCSObjectIdentifiers, X509ObjectIdentifiers
{
	/**
	 * Left without an access modifier so the nested subclasses can use digest and signer directly.
	 */
	Digest  digest;
	DSA     signer;
	/**
	 * Set only by the two-argument engineInitSign and never cleared, so a later one-argument init
	 * still uses the last random supplied.
	 */
	private SecureRandom random;

	protected JDKDSASigner(String name, Digest digest, DSA signer)
	{
		super(name);

		this.digest = digest;
		this.signer = signer;
	}

	protected void engineInitVerify(PublicKey publicKey) 
		throws InvalidKeyException
	{
		AsymmetricKeyParameter  param;

		// KCDSA and EC public keys of these interfaces are converted directly. Any other key is
		// re-read from its encoded form to see whether it decodes to one of those two types.
		if (publicKey instanceof KCDSAPublicKey)
		{
			param = KCDSAUtil.generatePublicKeyParameter(publicKey);
		}
		else if (publicKey instanceof ECPublicKey)
		{
			param = ECUtil.generatePublicKeyParameter(publicKey);
		}
		else
		{
			try
			{
				byte[] bytes = publicKey.getEncoded();
				PublicKey pubKey = JDKKeyFactory.readPublicKey(new ByteArrayInputStream(bytes));
				
				if (pubKey instanceof KCDSAPublicKey)
				{
					param = KCDSAUtil.generatePublicKeyParameter(pubKey);
				}
				else if (pubKey instanceof ECPublicKey)
				{
					param = ECUtil.generatePublicKeyParameter(pubKey);
				}
				else
				{
					throw new InvalidKeyException("Public key type\uC774 \uB9DE\uC9C0 \uC54A\uC74C");
				}
			}
			catch (Exception e)
			{
				// Any failure in re-reading, including an encoding that decodes to a different key
				// type, is reported as the same InvalidKeyException.
				throw new InvalidKeyException("Public key type\uC774 \uB9DE\uC9C0 \uC54A\uC74C");
			}
		}

		// Resetting drops any data hashed before this init, so it cannot leak into the next
		// verification.
		digest.reset();
		signer.init(false, param);
	}

	protected void engineInitSign(PrivateKey privateKey, SecureRandom random) 
		throws InvalidKeyException 
	{
		this.random = random;
		engineInitSign(privateKey);
	}

	protected void engineInitSign(PrivateKey privateKey) 
		throws InvalidKeyException
	{
		AsymmetricKeyParameter param;

		// Unlike verification, private keys get no fallback through their encoding; only these two
		// interface types are accepted.
		if (privateKey instanceof KCDSAPrivateKey)
		{
			param = KCDSAUtil.generatePrivateKeyParameter(privateKey);
		}
		else if (privateKey instanceof ECKey)
		{
			param = ECUtil.generatePrivateKeyParameter(privateKey);
		}
		else
		{
			throw new InvalidKeyException("private key type\uC774 \uB9DE\uC9C0 \uC54A\uC74C");
		}
		
		digest.reset();

		// When a random is present, it reaches the signer wrapped in ParametersWithRandom;
		// otherwise the bare key parameter is passed.
		if (random != null)
		{
			signer.init(true, new ParametersWithRandom(param, random));
		} 
		else
		{
			signer.init(true, param);
		}
	}

	protected void engineUpdate(byte b) 
		throws SignatureException
	{
		digest.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) 
	 	throws SignatureException
	{
		digest.update(b, off, len);
	}

	protected byte[] engineSign()
		throws SignatureException
	{
		// The hash buffer is sized by the digest, for example 20 bytes for the SHA-1 digest used
		// by ECDSA.
		byte[]          hash = new byte[digest.getDigestSize()];
		
		digest.doFinal(hash, 0);

		try
		{
			BigInteger[]    sig = signer.generateSignature(hash);
			
			// Any failure in signing or in DER encoding is rethrown as a SignatureException
			// carrying the original exception's text.
			return encodeSignature(sig[0], sig[1]);
		}
		catch (Exception e)
		{
			throw new SignatureException(e.toString());
		}
	}
	
	protected boolean engineVerify(byte[] sigBytes)
		throws SignatureException
	{
		byte[] hash = new byte[digest.getDigestSize()];
		
		// The digest is finalised before the signature is decoded, so the hash is consumed even
		// when the signature bytes are malformed.
		digest.doFinal(hash, 0);
		
		BigInteger[]    sig;
		try 
		{
			sig = decodeSignature(sigBytes);
		} 
		catch (Exception e)
		{
			throw new SignatureException("error decoding signature bytes.");
		}
		
		return signer.verifySignature(hash, sig[0], sig[1]);
	}

	protected void engineSetParameter(String param, Object value)
		throws InvalidParameterException
	{
		throw new UnsupportedOperationException("engineSetParameter unsupported");
	}

	protected Object engineGetParameter(String param)
		throws InvalidParameterException
	{
		throw new UnsupportedOperationException("engineSetParameter unsupported");
	}

	/**
	 * Hashes with SHA-1 and signs with ECDSASigner under the name SHA1withECDSA.
	 */
	static public class ECDSA extends JDKDSASigner
	{
		public ECDSA()
		{
			super("SHA1withECDSA", new SHA1Digest(), new ECDSASigner());
		}
	}

	static public class KCDSA extends JDKDSASigner
	{
		/**
		 * Buffers all update data because KCDSASigner receives the whole message and the digest,
		 * not a finished hash. It is emptied at each init and after each successful sign or
		 * verify.
		 */
		private byte[] msg = new byte[0];

		public KCDSA()
		{
			super("HAS160withKCDSA", new HAS160Digest(), new KCDSASigner());
		}

		protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitSign(privateKey, random);
		}

		protected void engineInitSign(PrivateKey privateKey) 
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitSign(privateKey);
		}

		protected void engineInitVerify(PublicKey publicKey)
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitVerify(publicKey);
		}

		protected void engineUpdate(byte b) 
			throws SignatureException
		{
			// Each update allocates a new array and copies the old contents, so the work grows
			// with the total message length. For example, updates of 3 and then 2 bytes produce
			// arrays of 3 and then 5 bytes.
			byte[] t = new byte[msg.length + 1];
			System.arraycopy(msg, 0, t, 0, msg.length);
			t[t.length - 1] = b;
			msg = t;
		}

		protected void engineUpdate(byte[] b, int off, int len)
			throws SignatureException
		{
			byte[] t = new byte[msg.length + len];
			System.arraycopy(msg, 0, t, 0, msg.length);
			System.arraycopy(b, off, t, msg.length, len);
			msg = t;
		}

		protected byte[] engineSign()
			throws SignatureException
		{
			try
			{
				// The base-class path that hashes incrementally is bypassed; the digest object is
				// passed along for KCDSASigner to use on the buffered message.
				BigInteger[]	sig = ((KCDSASigner)signer).generateSignature(msg, digest);
				// Clearing msg lets the same object sign a new message without another init.
				msg = new byte[0];

				return encodeSignature(sig[0], sig[1]);
			}
			catch (Exception e)
			{
				throw new SignatureException(e.toString());
			}
		}

		protected boolean engineVerify(byte[] sigBytes)
			throws SignatureException
		{
			BigInteger[]	sig;

			try 
			{
				sig = decodeSignature(sigBytes);
			} 
			catch (Exception e)
			{
				throw new SignatureException("error decoding signature bytes.");
			}

			boolean ok = ((KCDSASigner)signer).verifySignature(msg, sig[0], sig[1], digest);
			msg = new byte[0];
			return ok;
		}
	}

	/**
	 * Uses the same buffering scheme as KCDSA, with SHA256Digest in place of HAS160Digest and the
	 * name SHA256withKCDSA.
	 */
	static public class SHA256KCDSA extends JDKDSASigner
	{
		private byte[] msg = new byte[0];

		public SHA256KCDSA()
		{
			super("SHA256withKCDSA", new SHA256Digest(), new KCDSASigner());
		}

		protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitSign(privateKey, random);
		}

		protected void engineInitSign(PrivateKey privateKey) 
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitSign(privateKey);
		}

		protected void engineInitVerify(PublicKey publicKey)
			throws InvalidKeyException
		{
			msg = new byte[0];
			super.engineInitVerify(publicKey);
		}

		protected void engineUpdate(byte b) 
			throws SignatureException
		{
			byte[] t = new byte[msg.length + 1];
			System.arraycopy(msg, 0, t, 0, msg.length);
			t[t.length - 1] = b;
			msg = t;
		}

		protected void engineUpdate(byte[] b, int off, int len)
			throws SignatureException
		{
			byte[] t = new byte[msg.length + len];
			System.arraycopy(msg, 0, t, 0, msg.length);
			System.arraycopy(b, off, t, msg.length, len);
			msg = t;
		}

		protected byte[] engineSign()
			throws SignatureException
		{
			try
			{
				BigInteger[]	sig = ((KCDSASigner)signer).generateSignature(msg, digest);
				msg = new byte[0];

				return encodeSignature(sig[0], sig[1]);
			}
			catch (Exception e)
			{
				throw new SignatureException(e.toString());
			}
		}

		protected boolean engineVerify(byte[] sigBytes)
			throws SignatureException
		{
			BigInteger[]	sig;

			try 
			{
				sig = decodeSignature(sigBytes);
			} 
			catch (Exception e)
			{
				throw new SignatureException("error decoding signature bytes.");
			}

			boolean ok = ((KCDSASigner)signer).verifySignature(msg, sig[0], sig[1], digest);
			msg = new byte[0];
			return ok;
		}
	}

	/**
	 * For r = 5 and s = 7 this writes 30 06 02 01 05 02 01 07: a SEQUENCE of length 6 holding two
	 * one-byte INTEGERs.
	 */
	static byte[] encodeSignature(BigInteger r, BigInteger s) 
		throws IOException
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		DEROutputStream dOut = new DEROutputStream(bOut);
		ASN1EncodableArray  v = new ASN1EncodableArray();

		v.add(new DERInteger(r));
		v.add(new DERInteger(s));

		dOut.writeObject(new DERSequence(v));

		return bOut.toByteArray();
	}

	static BigInteger[] decodeSignature(byte[] sig)
		throws IOException
	{
		// Only elements 0 and 1 are read, so any elements after s are ignored. Both must be
		// DERInteger, or the cast fails and callers report a decoding error.
		ASN1Sequence	s = (ASN1Sequence) ASN1Sequence.getInstance(sig);
		BigInteger[]	sigs = new BigInteger[2];
		
		sigs[0] = ((DERInteger)s.getObjectAt(0)).getPositiveValue();
		sigs[1] = ((DERInteger)s.getObjectAt(1)).getPositiveValue();

		return sigs;
	}
}
