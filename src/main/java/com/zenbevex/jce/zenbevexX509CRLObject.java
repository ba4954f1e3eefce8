/*
 * Parses a DER or PEM X.509 certificate revocation list and exposes it through the JCE X509CRL
 * interface. generateCRL must run once after construction: it walks the encoding with a
 * hand-written tag/length reader, keeps the raw signed TBSCertList bytes and the raw revoked-entry
 * block, and decodes the other fields into ASN.1 objects. Every parsing helper reads from the
 * shared input field, which generateCRL and the revoked-entry lookups each replace with a fresh
 * in-memory stream. Verification checks the stored signature over the raw TBSCertList bytes, and
 * revoked entries are decoded lazily from the stored block each time they are asked for.
 */
package com.zenbevex.jce;

import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DEROutputStream;
import com.zenbevex.asn1.DERTags;
import com.zenbevex.asn1.DERUTCTime;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.CRLEntry;
import com.zenbevex.asn1.x509.CRLNumber;
import com.zenbevex.asn1.x509.IssuingDistributionPoint;
import com.zenbevex.asn1.x509.Time;
import com.zenbevex.asn1.x509.X509Extension;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.asn1.x509.X509Name;
import com.zenbevex.jce.provider.X509CRLEntryObject;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.util.ASN1Dump;
import com.zenbevex.util.Base64;
import com.zenbevex.util.Hex;
import com.zenbevex.util.Strings;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class zenbevexX509CRLObject extends X509CRL implements DERTags {
	/**
	 * Complete DER encoding of the CRL, set by generateCRL from either the raw stream or the
	 * decoded PEM body, and returned as is by getEncoded.
	 */
	private byte[] encoded = null;

	/**
	 * Full TBSCertList encoding, tag and length included, exactly as it appears in the input, so
	 * signature checks run over the signed bytes.
	 */
	private byte[] tbsCertList = null;

	private DERInteger version = null;
	private AlgorithmIdentifier tbsSignatureAlgorithm = null;
	private X509Name issuer = null;
	private Time thisUpdate = null;
	private Time nextUpdate = null;

	/**
	 * Content octets of the revokedCertificates SEQUENCE without its own tag and length; stays
	 * null when the CRL has no revoked entries.
	 */
	private byte[] revokedEncoded = null;
	private X509Extensions extensions = null;

	private AlgorithmIdentifier signatureAlgorithm = null;
	private DERBitString signature = null;

	/**
	 * Shared read cursor for readLength and readFully; it is swapped for a new stream at each
	 * parsing stage, so these helpers always work on whatever stream was installed last.
	 */
	private InputStream input;

	/**
	 * Only stores the stream; all fields stay null until generateCRL is called.
	 */
	public zenbevexX509CRLObject(ByteArrayInputStream byteArrayInputStream) {
		input = byteArrayInputStream;
	}

	/**
	 * Reads one line, dropping carriage returns; at end of stream it returns null, even when some
	 * characters of a last unterminated line were read.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuffer l = new StringBuffer();
		int c;

		while ((c = in.read()) != '\n' && c >= 0) {
			if (c != '\r') {
				l.append((char) c);
			}
		}

		if (c < 0) {
			return null;
		}

		return l.toString();
	}

	/**
	 * Skips lines up to a BEGIN marker, joins the Base64 lines up to an END marker or end of
	 * stream, and decodes them into encoded. If no BEGIN marker appears, the first loop consumes
	 * everything, data stays empty and an IOException follows.
	 */
	private void readPem(InputStream in) throws IOException {
		String l;
		StringBuffer data = new StringBuffer();

		while (((l = readLine(in)) != null)
				&& !l.equals("-----BEGIN CRL-----")
				&& !l.equals("-----BEGIN X509 CRL-----")) {
		}
		while ((l = readLine(in)) != null) {
			if (l.equals("-----END CRL-----")
					|| l.equals("-----END X509 CRL-----")) {
				break;
			}
			data.append(l);
		}
		if (data.length() != 0) {
			encoded = Base64.decode(data.toString());
			input = new ByteArrayInputStream(encoded);
		} else {
			throw new IOException("PEM 형식의 인증서 폐지목록  데이터가 아님");
		}

	}

	public zenbevexX509CRLObject generateCRL() throws IOException {
		// mark and reset are needed to peek at the first byte, so streams without mark support are
		// buffered first.
		if (!input.markSupported()) {
			input = new BufferedInputStream(input);
		}

		// Is the passed in stream DER encoded?
		try {
			// A DER CRL starts with the SEQUENCE tag 0x30; any other first byte is treated as PEM
			// text, and reset puts that byte back for the line reader.
			input.mark(10);
			if (input.read() != 0x30) { // not a SEQUENCE tag, so treat it as PEM
				input.reset();
				//If the cert is PEM encoded, make certificate DER encoded...
				readPem(input);
			} else {
				input.reset();
				// Copies the bytes the stream reports as available into encoded, then re-reads
				// them from memory so the later available() checks in readLength see the true
				// remaining size.
				encoded = new byte[input.available()];
				input.read(encoded);
				input = new ByteArrayInputStream(encoded);
			}
		} catch (IOException e) {
			throw new IOException(e.toString());
		}

		// read tbsCertList
		if (input.read() == -1) {
			throw new EOFException();
		}
		
		//encoded 를 tbsCertList 로 파싱
		byte[] tbsCertListBuff = new byte[readLength()];
		readFully(tbsCertListBuff);
		// The outer SEQUENCE body now holds TBSCertList, signatureAlgorithm and signature in
		// order; the TBSCertList header is read once to learn its size, then re-read after reset
		// to keep its raw bytes.
		input = new ByteArrayInputStream(tbsCertListBuff);
		int p2 = input.available();
		input.mark(20);
		if (input.read() == -1) {
			throw new EOFException();
		}
		int l2 = readLength();

		// Header size is the drop in available bytes across the tag and length read, e.g. 1000
		// available before and 996 after gives a 4-byte header such as 30 82 03 E4.
		tbsCertListBuff = new byte[p2 - input.available()];
		input.reset();
		readFully(tbsCertListBuff); // tag and length header of the TBSCertList
		
		byte[] tempBuff = new byte[l2];
		readFully(tempBuff);

		// Header plus body gives the complete TBSCertList TLV that was signed.
		tbsCertList = new byte[tbsCertListBuff.length + tempBuff.length];
		System.arraycopy(tbsCertListBuff, 0, tbsCertList, 0,
				tbsCertListBuff.length);
		System.arraycopy(tempBuff, 0, tbsCertList, tbsCertListBuff.length,
				tempBuff.length);

		// read signatureAlgorithm
		if (input.read() == -1) {
			throw new EOFException();
		}
		// The content of the algorithm SEQUENCE is handed to ASN1Sequence.getInstance as a byte
		// array.
		byte[] signatureAlgorithmBuff = new byte[readLength()];
		readFully(signatureAlgorithmBuff);
		signatureAlgorithm = AlgorithmIdentifier
				.getInstance(ASN1Sequence.getInstance(signatureAlgorithmBuff));

		// read signature
		if (input.read() == -1) {
			throw new EOFException();
		}
		byte[] signatureBuff = new byte[readLength()];
		readFully(signatureBuff);
		if (signatureBuff.length == 0) {
			throw new EOFException();
		}
		// The first content byte of a BIT STRING counts the unused bits in the last byte; the rest
		// is the signature value.
		int l1 = signatureBuff[0];
		byte[] signatureBuff2 = new byte[signatureBuff.length - 1];
		System.arraycopy(signatureBuff, 1, signatureBuff2, 0,
				signatureBuff.length - 1);
		signature = new DERBitString(signatureBuff2, l1);

		// parse the contents of the TBSCertList
		byte[] esencoded = tempBuff;
		//set input
		input = new ByteArrayInputStream(esencoded);

		// read version
		if (input.read() == -1) {
			throw new EOFException();
		}
		// The version INTEGER is built from its content octets alone; parsing from here on runs
		// over the TBSCertList body only.
		byte[] versionBuff = new byte[readLength()];
		readFully(versionBuff);
		version = new DERInteger(versionBuff);

		// read tbsSignatureAlgorithm
		if (input.read() == -1) {
			throw new EOFException();
		}
		byte[] tbsSignatureAlgorithmBuff = new byte[readLength()];
		readFully(tbsSignatureAlgorithmBuff);
		tbsSignatureAlgorithm = AlgorithmIdentifier
				.getInstance(ASN1Sequence
						.getInstance(tbsSignatureAlgorithmBuff));

		// read issuer
		p2 = input.available();
		// The issuer is read as a whole TLV, header included, because X509Name needs the full
		// SEQUENCE; the peek sizes the header the same way as for the TBSCertList.
		input.mark(20);
		if (input.read() == -1) {
			throw new EOFException();
		}
		l2 = readLength();
		
		byte[] issuerBuff = new byte[p2 - input.available() + l2];
		input.reset();
		readFully(issuerBuff);
		issuer = X509Name.getInstance(ASN1Sequence.getInstance(issuerBuff));

		// read this update date 
		if (input.read() == -1) {
			throw new EOFException();
		}

		byte[] thisUpdateBuff = new byte[readLength()];
		readFully(thisUpdateBuff);
		// Only the time's content octets, without tag, are wrapped and handed to
		// DERUTCTime.getInstance.
		thisUpdate = Time.getInstance(DERUTCTime
				.getInstance(new DEROctetString(thisUpdateBuff)));

		// read next update
		if (input.read() == -1) {
			throw new EOFException();
		}
		byte[] nextUpdateBuff = new byte[readLength()];
		readFully(nextUpdateBuff);
		nextUpdate = Time.getInstance(DERUTCTime
				.getInstance(new DEROctetString(nextUpdateBuff)));

		// read revokedCertificates (optional)
		input.mark(20);
		
		// The optional revokedCertificates field is recognised by a SEQUENCE tag; any other tag is
		// pushed back with reset so the extensions step reads it.
		int revokedCertTag = input.read();
		if (revokedCertTag == -1) {
			throw new EOFException();
		}

		if (revokedCertTag == 0x30) {
			revokedEncoded = new byte[readLength()];
			readFully(revokedEncoded);
		} else {
			input.reset();
		}

		// read extensions(optional)
		if (input.read() == -1) {
			throw new EOFException();
		}
		
		//CRL이 가진 마지막 리스트중 extensions만 따로 뺴서 본다. 
		byte[] extensionsBuff = new byte[readLength()];
		// After the context tag and length, the buffer holds the complete Extensions SEQUENCE
		// encoding.
		readFully(extensionsBuff);
		extensions = X509Extensions.getInstance(ASN1Sequence
				.getInstance(extensionsBuff));

		return this;
	}

	/**
	 * Loops because read may return fewer bytes than asked; the offset is the count already
	 * filled, v.length - len.
	 */
	private void readFully(byte[] v) throws IOException {
		int len = v.length;

		if (len == 0) {
			return;
		}

		while (len != 0) {
			int tpos = input.read(v, v.length - len, len);
			if (tpos < 0) {
				throw new EOFException();
			}
			len -= tpos;
		}
	}

	/**
	 * Decodes a DER length after the tag byte has been consumed: short form is the byte itself,
	 * long form 0x8n is followed by n big-endian bytes, so 82 01 2C gives 300.
	 */
	private int readLength() throws IOException {
		int length = input.read();

		if (length < 0) {
			throw new IOException("EOF found when length expected");
		}

		if (length == 0x80) {
			throw new IOException("indefinite-length encoding not supported");
		}

		if (length > 127) {
			int size = length & 0x7f;

			if (size > 4) {
				throw new IOException("invalid length field");
			}

			length = 0;
			for (int i = 0; i < size; i++) {
				int next = input.read();

				if (next < 0) {
					throw new IOException("EOF found reading length");
				}

				length = (length << 8) + next;
			}
		}

		// A length larger than the remaining stream is rejected before any buffer of that size is
		// allocated, and a four-byte length that overflows to a negative int is rejected as well.
		if (length < 0 || length > input.available()) {
			throw new IOException("length exceeds available data");
		}

		return length;
	}

/////////////////////////////////////   interface jce.x509CRL override //////////////////////////////
	
	public boolean hasUnsupportedCriticalExtension() {
		// Returns true when at least one extension is marked critical, whatever its OID.
		Set extns = getCriticalExtensionOIDs();

		if (extns == null || extns.isEmpty()) {
			return false;
		}
		return true;
	}

	private Set collectExtensionOIDs(boolean critical) {
		// The raw INTEGER value from getVersion is compared with 2; for any other value both OID
		// getters return null instead of an empty set.
		if (this.getVersion() == 2) {
			Set set = new HashSet();
			Enumeration e = extensions.oids();

			while (e.hasMoreElements()) {
				DERObjectIdentifier oid = (DERObjectIdentifier) e
						.nextElement();

				if (critical == extensions.getExtension(oid)
						.isCritical()) {
					set.add(oid.getId());
				}
			}

			return set;
		}

		return null;
	}

	public Set getCriticalExtensionOIDs() {
		return collectExtensionOIDs(true);
	}

	public Set getNonCriticalExtensionOIDs() {
		return collectExtensionOIDs(false);
	}

	public byte[] getExtensionValue(String oid) {
		X509Extension ext;
		
		if (extensions != null) {
			ext = extensions.getExtension(new DERObjectIdentifier(oid));
			if (ext != null) {
				// Re-encodes the stored extension value as DER, so callers get it with its tag and
				// length rather than the bare content.
				ByteArrayOutputStream Bao = new ByteArrayOutputStream();
				DEROutputStream dOut = new DEROutputStream(Bao);
				try {
					dOut.writeObject(ext.getValue());
					dOut.flush();
					dOut.close();
				} catch (Exception e) {
					throw new RuntimeException("error encoding " + e.toString());
				}

				return Bao.toByteArray();
			}
		}

		return null;
	}

	public byte[] getEncoded() throws CRLException {
		return encoded;
	}

	public void verify(PublicKey key) throws CRLException,
			NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		verify(key, zenbevexProvider.PROVIDER);
	}

	public void verify(PublicKey key, String sigProvider)
			throws CRLException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException,
			SignatureException {
		// The algorithm outside the TBSCertList must equal the one inside it before any signature
		// work is done.
		if (!signatureAlgorithm.equals(tbsSignatureAlgorithm)) {
			throw new CRLException(
					"Signature algorithm on CertifcateList does not match TBSCertList.");
		}

		// The algorithm name comes from getSigAlgName, so an OID with no registered alias is
		// passed to Signature.getInstance as a dotted string.
		Signature sig = Signature.getInstance(this.getSigAlgName(), sigProvider);

		sig.initVerify(key);

		// The check runs over the raw TBSCertList bytes kept during parsing, not over a
		// re-encoding.
		sig.update(this.getTBSCertList());

		if (!sig.verify(this.getSignature())) {
			throw new SignatureException(
					"CRL does not verify with supplied public key.");
		}
	}

	public int getVersion() {
		// Returns the INTEGER exactly as stored in the CRL, with no offset added.
		return version.getValue().intValue();
	}

	public java.security.Principal getIssuerDN() {
		return new X509Principal(issuer);
	}

	public Date getThisUpdate() {
		return thisUpdate.getDate();
	}

	public Date getNextUpdate() {
		if (nextUpdate != null) {
			return nextUpdate.getDate();
		} else {
			return null;
		}
	}

	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber) {
		try {
			if (revokedEncoded != null) {
				// Each lookup replaces the shared input with a fresh stream over the stored
				// entries, then reads them one TLV at a time.
				input = new ByteArrayInputStream(revokedEncoded);
				while (true) {
					int p2 = input.available();
					input.mark(20);
					if (input.read() == -1) {
						break;
					}
					int l2 = readLength();
					// size of the entry's tag and length header
					int headerLen = p2 - input.available();
					byte tempBuff[] = new byte[headerLen + l2];
					input.reset();
					readFully(tempBuff);

					if (tempBuff.length < headerLen + 2) {
						return null;
					}

					// Inside an entry the serialNumber INTEGER comes first; its tag sits at
					// headerLen and its short-form length byte right after it, and a long-form
					// length byte is negative as a signed byte and ends the search.
					int revokedSnLen = tempBuff[headerLen + 1];

					if (revokedSnLen < 0
							|| tempBuff.length < headerLen + 1 + revokedSnLen + 1) {
						return null;
					}

					// If the first element is not INTEGER (tag 2) the search stops with null.
					if (tempBuff[headerLen] != 2) {
						return null;

					}
					byte[] revokedSnBuff = new byte[revokedSnLen];
					System.arraycopy(tempBuff, headerLen + 2, revokedSnBuff, 0,
							revokedSnLen);
					BigInteger revokedSn = new BigInteger(revokedSnBuff);

					// For entry 30 0E 02 03 01 02 03 ... headerLen is 2, the length is 3 and the
					// serial is 0x010203, or 66051; only a matching entry is decoded into a full
					// CRLEntry.
					if (serialNumber.equals(revokedSn)) {
						CRLEntry crlEntry = new CRLEntry((ASN1Sequence) ASN1Sequence
										.getInstance(tempBuff));
						return new X509CRLEntryObject(crlEntry);
					}
				}
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public Set getRevokedCertificates() {
		try {
			if (revokedEncoded != null) {
				Set set = new HashSet();
				// Decodes every entry again on each call; returns null when the CRL has no revoked
				// block, and null as well if any entry fails to read.
				input = new ByteArrayInputStream(revokedEncoded);
				
				while (true) {
					int p2 = input.available();
					input.mark(20);
					if (input.read() == -1) {
						break;
					}
					int l2 = readLength();
					
					// Entry size is its header, measured by the drop in available bytes, plus its
					// content length.
					byte tempBuff[] = new byte[p2 - input.available() + l2];
					input.reset();
					readFully(tempBuff);
					CRLEntry crlEntry = new CRLEntry (
							(ASN1Sequence) ASN1Sequence.getInstance(tempBuff));

					set.add(new X509CRLEntryObject(crlEntry));
					
				}

				return set;
			}
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	public byte[] getTBSCertList() throws CRLException {
		return tbsCertList;
	}

	public byte[] getSignature() {
		return signature.getBytes();
	}

	public String getSigAlgName() {
		// An alias registered for the OID in this library's own provider is tried before the
		// installed providers are searched in order.
		String alias = Security
				.getProvider(zenbevexProvider.PROVIDER).getProperty(
						"Alg.Alias.Signature." + this.getSigAlgOID());

		if (alias != null) {
			return alias;
		}
		Provider[] providers = Security.getProviders();

		for (int i = 0; i != providers.length; i++) {
			alias = providers[i].getProperty("Alg.Alias.Signature."
					+ this.getSigAlgOID());

			if (alias != null) {
				return alias;
			}
		}

		// With no alias anywhere, the dotted OID itself is the name.
		return this.getSigAlgOID();
	}

	 public String getSigAlgOID() {
		 return signatureAlgorithm.getObjectId().getId();
	 }
	 
	 public byte[] getSigAlgParams() {
		 ByteArrayOutputStream buff = new ByteArrayOutputStream();
		 
		 // Parameters are taken from the TBSCertList copy of the algorithm and returned
		 // DER-encoded, or null when it carries none.
		 if (tbsSignatureAlgorithm.getParameters() != null) {
			 try {
				 DEROutputStream dOut = new DEROutputStream(buff);
					
					dOut.writeObject(tbsSignatureAlgorithm.getParameters());
					
					dOut.flush();
					dOut.close(); 
					return buff.toByteArray();
			 } catch(Exception e) {
				 throw new RuntimeException("exception getting sig parameters " + e);
			 }
		 } else {
			 return null;
		 }
	 }
	 
	public String toString() {
		StringBuffer buff = new StringBuffer("==== X.509 CRL ====" + Strings.NL);
		
		buff.append("            <Version>: " + this.getVersion() + Strings.NL);
		buff.append("<Signature Algorithm>: " + this.getSigAlgName() + Strings.NL);
		buff.append("           <IssuerDN>: " + this.getIssuerDN() + Strings.NL);
		
		buff.append("   <This Update Date>: " + this.getThisUpdate() + Strings.NL);
		buff.append("   <Next Update Date>: " + this.getNextUpdate() + Strings.NL);
		buff.append("   <<폐지된 인증서 목록>>  " + Strings.NL);
		
		// A null set and an empty set print the same no-revoked-entries line.
		Set revList = this.getRevokedCertificates();
		if (revList == null) {
			buff.append("          폐지된 인증서가 없습니다." + Strings.NL);
		} else if (revList.size() == 0) {
			buff.append("          폐지된 인증서가 없습니다." + Strings.NL);
		} else {
			int count = 0;
			for (Iterator i = revList.iterator(); i.hasNext();) {
				X509CRLEntryObject entry = (X509CRLEntryObject) i.next();

				buff.append((count + 1) + " 번째 폐지 인증서" + Strings.NL);
				buff.append("- 인증서 serial : "+entry.getSerialNumber().intValue() + Strings.NL);
				buff.append("- 폐지 날짜     : "+entry.getRevocationDate() + Strings.NL);
				count++;
			}
		}
		
		if (extensions != null) {
			Enumeration e = extensions.oids();

			if (e.hasMoreElements()) {
				buff.append("   << Extensions >>: " + Strings.NL);
			}

			while (e.hasMoreElements()) {
				DERObjectIdentifier oid = (DERObjectIdentifier) e
						.nextElement();
				X509Extension ext = extensions.getExtension(oid);

				if (ext.getValue() != null) {
					byte[] octs = ext.getValue().getOctets();
					DERObject obj = null;
					buff.append("                 - critical("+ext.isCritical()+") ");
					
					try {
						// The extension's octets are parsed as ASN.1; a few known OIDs get a typed
						// rendering, the rest a generic dump, and a parse failure prints a
						// placeholder instead of failing the whole string.
						obj = ASN1Sequence.getInstance(octs);

						if (oid.equals(X509Extensions.AuthorityKeyIdentifier)) {
							AuthorityKeyIdentifier str = new AuthorityKeyIdentifier(
									(ASN1Sequence) obj);
							buff.append(str + Strings.NL);
						} else if (oid
								.equals(X509Extensions.IssuerAlternativeName)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) issuerAltName(18): " + Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						} else if (oid.equals(X509Extensions.CRLNumber)) {
							// CRL Number content is expected to be a bare INTEGER.
							CRLNumber str = new CRLNumber(
									((DERInteger) obj).getPositiveValue());
							buff.append(str + Strings.NL);
						} else if (oid
								.equals(X509Extensions.DeltaCRLIndicator)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) deltaCRLIndicator(27): " + Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						} else if (oid
								.equals(X509Extensions.IssuingDistributionPoint)) {
							IssuingDistributionPoint str = new IssuingDistributionPoint(
									(ASN1Sequence) obj);
							buff.append(str + Strings.NL);
						} else if (oid.equals(X509Extensions.FreshestCRL)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) FreshestCRL(46): " + Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						
						} else {
							buff.append(oid.getId() + Strings.NL);
							buff.append(
									"                 - value = "+
									Strings.NL + ASN1Dump.dumpAsString(obj)
									 + Strings.NL);
						}
					} catch (IOException ex) {
						buff.append(oid.getId() + Strings.NL);
						buff.append("                 - value = "+
								"IOException 발생"
								+ Strings.NL);
					}
				} else {
					buff.append(Strings.NL);
				}
			}
		}

		
		buff.append("<Signature Algorithm>: " + this.getSigAlgName() + Strings.NL);
		byte[] sig = this.getSignature();
		
		// The signature is printed in hex rows of 20 bytes; for 128 bytes the rows start at 0, 20,
		// 40, 60, 80, 100 and 120, and the last row holds the remaining 8.
		buff.append("          <Signature>: " + new String(Hex.encode(sig, 0, 20)) + Strings.NL);
		
		for (int i = 20; i < sig.length; i += 20) {
			if (i < sig.length - 20) {
				buff.append("                       " + new String(Hex.encode(sig, i, 20)) + Strings.NL);
			} else {
				buff.append("                       " + new String(Hex.encode(sig, i, sig.length - i)) + Strings.NL);
			}
		}

		return buff.toString();
	}

	public boolean isRevoked(Certificate cert) {
		// Only X.509 certificates can be checked; any other type raises an unchecked exception
		// rather than returning false.
		if (!cert.getType().equals("X.509")) {
			throw new RuntimeException("X.509 CRL used with non X.509 Cert");
		}
		// look up the certificate's own serial number among the revoked entries
		return getRevokedCertificate(((X509Certificate) cert).getSerialNumber()) != null;
	}
	
	public X500Principal getIssuerX500Principal() {
        try
        {
            // Built from the DER encoding of the issuer name.
            return new X500Principal(issuer.getEncoded());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
}
