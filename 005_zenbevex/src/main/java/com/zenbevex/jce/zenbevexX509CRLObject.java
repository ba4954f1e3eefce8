/*
 * Parses an X.509 certificate revocation list, given as raw DER or as PEM text, by reading DER tag
 * and length bytes by hand, and exposes its fields through the standard X509CRL methods. The
 * constructor only stores the stream, and generateCRL must run before any getter, since every
 * getter reads fields it fills. All parsing shares the single input field: readLength and
 * readFully read from whatever stream it currently holds, and generateCRL repoints it at each
 * nested structure in turn. Revoked entries are kept as raw bytes and scanned again on each call
 * to getRevokedCertificate, getRevokedCertificates or isRevoked, which also replace input.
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
	 * Whole DER encoding of the CRL, already decoded from Base64 when the input was PEM;
	 * getEncoded returns this array.
	 */
	private byte[] encoded = null;
	/**
	 * Signed part of the CRL, kept with its own tag and length bytes, because verify feeds exactly
	 * these bytes to the Signature.
	 */
	private byte[] tbsCertList = null;
	private DERInteger version = null;
	private AlgorithmIdentifier sigAlgId = null;
	private X509Name issuer = null;
	private Time thisUpdate = null;
	private Time nextUpdate = null;
	/**
	 * Contents of the revoked-certificates SEQUENCE without its header, that is, the entries back
	 * to back; null when the CRL carries no such list.
	 */
	private byte[] revokedData = null;
	private X509Extensions extensions = null;
	/**
	 * Algorithm from the outer CertificateList, while sigAlgId is the copy inside TBSCertList;
	 * verify requires the two to be equal.
	 */
	private AlgorithmIdentifier sigAlg = null;
	private DERBitString signature = null;

	/**
	 * Stream that readLength and readFully consume; it is replaced repeatedly during parsing and
	 * by the entry-scanning methods, so calls on one instance share its position.
	 */
	private InputStream input;

	/**
	 * Only stores the stream; nothing is parsed until generateCRL is called.
	 */
	public zenbevexX509CRLObject(ByteArrayInputStream b) {
		this.input = b;
	}

	/**
	 * Reads one text line and drops every carriage return, so CRLF and LF endings give the same
	 * text. Returns null when the stream ends before a newline, so a last line with no terminator
	 * is not returned.
	 */
	private static String readLine(InputStream in) throws IOException {
		StringBuffer l = new StringBuffer();
		int c;

		while (((c = in.read()) != '\n') && c >= 0) {
			if (c == '\r') {
				continue;
			}
			l.append((char) c);
		}

		if (c < 0) {
			return null;
		}

		return l.toString();
	}

	public zenbevexX509CRLObject generateCRL() throws IOException {
		/* CRL(CertificateRevocationList)데이터가 2가지 형태(DER, PEM)로 저장되는 것을 고려하기 위한 코드 */
		if (!input.markSupported()) {
			input = new BufferedInputStream(input);
		}
		try {
			// The mark lets the peeked first byte be pushed back: 0x30, the DER SEQUENCE tag,
			// means binary input, and anything else is treated as PEM text.
			input.mark(10);
			if (input.read() != 0x30) {
				input.reset();
				String line;
				InputStream in = input;
				zenbevexX509CRLObject o = this;
				StringBuffer b = new StringBuffer();
				// Skips any text before one of the two accepted BEGIN markers; if neither appears,
				// the next loop hits end of stream and the buffer stays empty.
				while ((line = readLine(in)) != null) {
					if (line.equals("-----BEGIN CRL-----"))
						break;
					if (line.equals("-----BEGIN X509 CRL-----"))
						break;
				}
				// Collects the Base64 body lines up to an END marker; readLine has already removed
				// the line breaks.
				while ((line = readLine(in)) != null) {
					if (line.equals("-----END CRL-----"))
						break;
					if (line.equals("-----END X509 CRL-----"))
						break;
					b.append(line);
				}
				// An empty body means no PEM block was found, which is reported as an IOException.
				if (b.length() == 0) {
					throw new IOException("PEM 형식의 인증서 폐지목록  데이터가 아님");
				}
				o.encoded = Base64.decode(b.toString());
				// From here on both branches parse the same DER bytes from a fresh in-memory
				// stream.
				o.input = new ByteArrayInputStream(o.encoded);
			}
			else {
				input.reset();
				encoded = new byte[input.available()];
				input.read(encoded);
				input = new ByteArrayInputStream(encoded);
			}
		} catch (IOException e) {
			throw new IOException(e.toString());
		}
		
		// Consumes the outer CertificateList tag; its length then sizes the buffer that holds
		// TBSCertList, signatureAlgorithm and signature.
		if (input.read() == -1) {
			throw new EOFException();
		}

		// CertificateList 전체 데이터 byte형 배열로 변환
		byte certListData[] = new byte[readLength()];
		readFully(certListData);

		// CertificateList 데이터별로 분리하여 작업
		input = new ByteArrayInputStream(certListData);
		
		// Counts the bytes left before the TBSCertList tag so the header size can be measured
		// after readLength. Example: 500 available, then tag 0x30 and length bytes 0x82 0x01 0xF0
		// are read, leaving 496, so the header is 4 bytes and the body 0x01F0 = 496 bytes.
		int tbsCertListDataLength = input.available();
		input.mark(20);
			
		if (input.read() == -1) {
			throw new EOFException();
		}

		int tbsCertListBodyDataLength = readLength();
		int tbsCertListHead = tbsCertListDataLength - input.available();
		
		byte[] tbsCertListHeadData = new byte[tbsCertListHead];
		// Rewinds to the mark to copy the header bytes as well, since the signature covers the
		// full encoding including tag and length.
		input.reset();
		readFully(tbsCertListHeadData);
		
		byte[] tbsCertListBodyData = new byte[tbsCertListBodyDataLength];
		readFully(tbsCertListBodyData);

		// TBSCertList 영역 데이터 생성(tbsCertListHeadData + tbsCertListBodyData)
		tbsCertList = new byte[tbsCertListHeadData.length + tbsCertListBodyData.length];
		System.arraycopy(tbsCertListHeadData, 0, tbsCertList, 0, tbsCertListHeadData.length);
		System.arraycopy(tbsCertListBodyData, 0, tbsCertList, tbsCertListHeadData.length, tbsCertListBodyData.length);

		// signature algorithm 추출
		if (input.read() == -1) {
			throw new EOFException();
		}
		byte signatureAlgorithmData[] = new byte[readLength()];
		readFully(signatureAlgorithmData);
		sigAlg = AlgorithmIdentifier.getInstance(ASN1Sequence.getInstance(signatureAlgorithmData));

		// signature 추출
		if (input.read() == -1) {
			throw new EOFException();
		}
		byte signatureData[] = new byte[readLength()];
		readFully(signatureData);
		
		// The first content byte of a BIT STRING is its count of unused trailing bits; the
		// remaining bytes are the signature itself.
		int unusedField = signatureData[0];
		byte[] octets = new byte[signatureData.length - 1];
		System.arraycopy(signatureData, 1, octets, 0, signatureData.length - 1);
		signature = new DERBitString(octets, unusedField);

		// CertList 데이터별로 분리하여 작업(TBSCertList)

		ByteArrayInputStream tbslist = new ByteArrayInputStream(tbsCertListBodyData);
		zenbevexX509CRLObject o = this;
		o.input = tbslist;

		// version 추출
		if (o.input.read() == -1) {
			throw new EOFException();
		}
		byte[] v = new byte[o.readLength()];
		o.readFully(v);
		o.version = new DERInteger(v);

		// signature algorithm 관련 작업
		if (o.input.read() == -1) {
			throw new EOFException();
		}
		byte[] sa = new byte[o.readLength()];
		o.readFully(sa);
		o.sigAlgId = AlgorithmIdentifier.getInstance(ASN1Sequence.getInstance(sa));

		// issuer 데이터 추출
		int nid = o.input.available();
		o.input.mark(20);
		if (o.input.read() == -1) {
			throw new EOFException();
		}
		byte[] nid0 = new byte[o.readLength() + (nid - o.input.available())];
		o.input.reset();
		o.readFully(nid0);
		o.issuer = X509Name.getInstance(ASN1Sequence.getInstance(nid0));

		// thisUpdate 데이터 추출
		if (o.input.read() == -1) {
			throw new EOFException();
		}
		byte[] tu = new byte[o.readLength()];
		o.readFully(tu);
		// Only the content bytes of the time value are passed on, wrapped in an octet string for
		// DERUTCTime.getInstance.
		o.thisUpdate = Time.getInstance(DERUTCTime.getInstance(new DEROctetString(tu)));

		// nextUpdate 데이터 추출
		if (o.input.read() == -1) {
			throw new EOFException();
		}
		byte[] nu = new byte[o.readLength()];
		o.readFully(nu);
		o.nextUpdate = Time.getInstance(DERUTCTime.getInstance(new DEROctetString(nu)));

		// revokedData 데이터 추출
		o.input.mark(20);
		int revokedCheckData;
		if ((revokedCheckData = o.input.read()) == -1) {
			throw new EOFException();
		}

		// revokedData 데이터 추출
		if (revokedCheckData == 0x30) {
			o.revokedData = new byte[o.readLength()];
			o.readFully(o.revokedData);
		}
		else {
			o.input.reset();
		}

		// extensions 데이터 추출
		if (o.input.read() == -1) {
			throw new EOFException();
		}

		byte[] e = new byte[o.readLength()];
		o.readFully(e);
		o.extensions = X509Extensions.getInstance(ASN1Sequence.getInstance(e));
		return this;
	}

	/**
	 * Fills the whole array from input, looping because one read may return fewer bytes than
	 * asked; each read starts at the array length minus what is still missing.
	 */
	private void readFully(byte[] tbsCertList) throws IOException {
		int stillToRead;

		if ((stillToRead = tbsCertList.length) == 0) {
			return;
		}

		while ((stillToRead -= input.read(tbsCertList, tbsCertList.length - stillToRead, stillToRead)) != 0) {
		}
	}

	/**
	 * Decodes a DER length after the tag byte has been read. Short form: a byte below 0x80 is the
	 * length itself, so 0x45 gives 69. Long form: the low seven bits count the big-endian bytes
	 * that follow, so 0x82 0x01 0x2C gives 300. The indefinite form 0x80 yields -1.
	 */
	private int readLength() throws IOException {
		int length;

		if ((length = input.read()) < 0) {
			throw new IOException("EOF found when length expected");
		}

		if (length == 0x80) {
			return -1;
		}

		if (length > 0x7f) {
			int size = length & 0x7f;
			length = 0;

			for (int i = 0; i < size; i++) {
				int next;

				if ((next = input.read()) < 0) {
					throw new IOException("EOF found reading length");
				}

				length = (length << 8) + next;
			}
		}

		return length;
	}

	/**
	 * return true if this CRL has any extension marked critical.
	 */
	@Override
	public boolean hasUnsupportedCriticalExtension() {
		// Returns true for any critical extension, since none is checked against a list of handled
		// OIDs; a null or empty set gives false.
		Set extensions = this.getCriticalExtensionOIDs();
		if (extensions == null || extensions.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * return the OIDs of the critical or non-critical extensions - null unless the version is 2.
	 */
	private Set collectExtensionOIDs(boolean critical) {
		// Sets are built only when getVersion returns 2; otherwise both callers get null. Each
		// element is an OID in dotted string form.
		if (this.getVersion() == 2) {
			Set extSet = new HashSet();
			for (Enumeration e = extensions.oids(); e.hasMoreElements();) {
				DERObjectIdentifier oid = (DERObjectIdentifier) e.nextElement();
				if (critical == extensions.getExtension(oid).isCritical()) {
					extSet.add(oid.getId());
				}
			}

			return extSet;
		}

		return null;
	}

	@Override
	public Set getCriticalExtensionOIDs() {
		return collectExtensionOIDs(true);
	}

	@Override
	public Set getNonCriticalExtensionOIDs() {
		return collectExtensionOIDs(false);
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		// The extension value is written back out as DER, so the result is an OCTET STRING
		// wrapping the raw extension bytes; null when there are no extensions or the OID is
		// absent.
		if (extensions != null) {
			X509Extension ext = extensions.getExtension(new DERObjectIdentifier(oid));

			if (ext != null) {
				ByteArrayOutputStream bOut = new ByteArrayOutputStream();
				DEROutputStream dOut = new DEROutputStream(bOut);

				try {
					dOut.writeObject(ext.getValue());
					dOut.flush();
					dOut.close();
				} catch (Exception e) {
					throw new RuntimeException("error encoding " + e.toString());
				}

				return bOut.toByteArray();
			}
		}

		return null;
	}

	@Override
	public byte[] getEncoded() throws CRLException {
		return encoded;
	}

	@Override
	public void verify(PublicKey key) throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		// Delegates using the provider name zenbevexProvider.PROVIDER.
		verify(key, zenbevexProvider.PROVIDER);
	}

	@Override
	public void verify(PublicKey key, String sigProvider) throws CRLException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		// The outer and inner algorithm identifiers must agree before any signature work; a
		// mismatch is a CRLException, not a failed signature.
		if (!sigAlg.equals(sigAlgId)) {
			throw new CRLException("Signature algorithm on CertifcateList does not match TBSCertList.");
		}

		// The algorithm name comes from the alias lookup in getSigAlgName, and the data checked is
		// the TBSCertList including its header.
		Signature sig = Signature.getInstance(this.getSigAlgName(), sigProvider);
		sig.initVerify(key);
		sig.update(this.getTBSCertList());

		if (!sig.verify(this.getSignature())) {
			throw new SignatureException("CRL does not verify with supplied public key.");
		}
	}

	@Override
	public int getVersion() {
		return version.getValue().intValue();
	}

	@Override
	public Principal getIssuerDN() {
		return new X509Principal(issuer);
	}

	@Override
	public Date getThisUpdate() {
		return thisUpdate.getDate();
	}

	@Override
	public Date getNextUpdate() {
		// nextUpdate may be null, in which case null is returned.
		return nextUpdate != null ? nextUpdate.getDate() : null;
	}

	@Override
	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber) {
		try {

			// Scans the stored entries in order on each call and stops at the first matching
			// serial number; null when there is no revoked list or nothing matches.
			if (revokedData != null) {
				input = new ByteArrayInputStream(revokedData);

				while (true) {
					// Each entry is measured as TBSCertList is in generateCRL: the bytes taken by
					// tag and length give the header size, and the entry is re-read from the mark
					// with its header.
					int tbsCertListEntryDataLength = input.available();
					input.mark(20);
					if (input.read() == -1) {
						return null;
					}
					int tbsCertListEntryBodyDataLength = readLength();
					int tbsCertListEntryHead = tbsCertListEntryDataLength - input.available();
					
					byte[] entryData = new byte[tbsCertListEntryBodyDataLength + tbsCertListEntryHead];
					input.reset();
					readFully(entryData);
					
					// The serial number comes first in an entry: at index head is its tag, which
					// must be 2 (INTEGER), then a one-byte length, then the value. Example: entry
					// 30 27 02 03 0A 1B 2C gives head 2, length 3 and serial 0x0A1B2C.
					int sernumlen=entryData[tbsCertListEntryHead+1];
					if(entryData.length<tbsCertListEntryHead+sernumlen+2) throw new RuntimeException("malformed CRL entry"); // maybe some other content in revocation list??
					if(entryData[tbsCertListEntryHead]!=2) throw new RuntimeException("malformed CRL entry"); // maybe some other content in revocation list??
					byte[] sernumdata = new byte[sernumlen];
					System.arraycopy(entryData,tbsCertListEntryHead+2,sernumdata,0,sernumlen);
					BigInteger userSn=new BigInteger(sernumdata);
					
					if(serialNumber.equals(userSn))
					{
						// Only the matching entry is fully parsed into a CRLEntry.
						CRLEntry crlEntry=new CRLEntry((ASN1Sequence) ASN1Sequence.getInstance(entryData));
						return new X509CRLEntryObject(crlEntry);
					}
				}
			}

			return null;
		} catch (IOException e) {
			throw new RuntimeException("error parsing CRL entries: " + e.toString(), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set getRevokedCertificates() {
		try {
			// Parses every stored entry into an X509CRLEntryObject; returns null, not an empty
			// set, when revokedData is null.
			if (revokedData != null) {
				Set s = new HashSet();
				input = new ByteArrayInputStream(revokedData);

				while (true) {
					int tbsCertListEntryDataLength = input.available();
					input.mark(20);

					if (input.read() == -1) {
						return s;
					}

					int tbsCertListEntryBodyDataLength = readLength();
					int tbsCertListEntryHead = tbsCertListEntryDataLength - input.available();

					byte[] entryData = new byte[tbsCertListEntryBodyDataLength + tbsCertListEntryHead];

					input.reset();

					readFully(entryData);
					CRLEntry crlEntry = new CRLEntry((ASN1Sequence) ASN1Sequence.getInstance(entryData));

					s.add(new X509CRLEntryObject(crlEntry));
				}
			}

			return null;
		} catch (IOException e) {
			throw new RuntimeException("error parsing CRL entries: " + e.toString(), e);
		}
	}

	@Override
	public byte[] getTBSCertList() throws CRLException {
		return tbsCertList;
	}

	@Override
	public byte[] getSignature() {
		// Returns the signature bytes alone, without the unused-bits count split off during
		// parsing.
		return signature.getBytes();
	}

	@Override
	public String getSigAlgName() {
		String algProp;

		// Looks up the alias property for the signature OID first in the provider named
		// zenbevexProvider.PROVIDER, then in each installed provider in order, and falls back to
		// the dotted OID when none maps it.
		if ((algProp = (String) Security.getProvider(zenbevexProvider.PROVIDER).getProperty(
				"Alg.Alias.Signature." + this.getSigAlgOID())) != null) {
			return algProp;
		}

		Provider[] prov = Security.getProviders();

		for (int i = 0; i != prov.length; i++) {
			if ((algProp = (String) prov[i].getProperty("Alg.Alias.Signature." + this.getSigAlgOID())) != null) {
				return algProp;
			}
		}

		return this.getSigAlgOID();
	}

	@Override
	public String getSigAlgOID() {
		// Uses the outer signatureAlgorithm, not the TBSCertList copy.
		return sigAlg.getObjectId().getId();
	}

	@Override
	public byte[] getSigAlgParams() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Parameters come from the TBSCertList copy of the algorithm; null when it has none.
		if (sigAlgId.getParameters() != null) {
			try {
				DEROutputStream dout = new DEROutputStream(out);

				dout.writeObject(sigAlgId.getParameters());
				dout.flush();
				dout.close();
			} catch (Exception e) {
				throw new RuntimeException("exception getting sig parameters " + e);
			}

			return out.toByteArray();
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer("==== X.509 CRL ====" + Strings.NL);
		buff.append("            <Version>: " + getVersion() + Strings.NL);
		buff.append("<Signature Algorithm>: " + getSigAlgName() + Strings.NL);
		buff.append("           <IssuerDN>: " + getIssuerDN() + Strings.NL);
		buff.append("   <This Update Date>: " + getThisUpdate() + Strings.NL);
		buff.append("   <Next Update Date>: " + getNextUpdate() + Strings.NL);
		buff.append("   <<폐지된 인증서 목록>>  " + Strings.NL);
		// A null and an empty revoked set print the same message.
		Set revokeList = getRevokedCertificates();
		if (revokeList == null) {
			buff.append("          폐지된 인증서가 없습니다." + Strings.NL);
		}
		else if (revokeList.size() == 0) {
			buff.append("          폐지된 인증서가 없습니다." + Strings.NL);
		}
		else {
			Iterator it = revokeList.iterator();
			int cnt = 0;
			while (it.hasNext()) {
				X509CRLEntryObject obj = (X509CRLEntryObject) it.next();
				buff.append((cnt + 1) + " 번째 폐지 인증서" + Strings.NL);
				buff.append("- 인증서 serial : " + obj.getSerialNumber().intValue() + Strings.NL);
				buff.append("- 폐지 날짜     : " + obj.getRevocationDate() + Strings.NL);
				cnt++;
			}
		}
		if (extensions != null) {
			Enumeration e = extensions.oids();
			if (e.hasMoreElements()) {
				buff.append("   << Extensions >>: " + Strings.NL);
			}

			while (e.hasMoreElements()) {
				DERObjectIdentifier oid = (DERObjectIdentifier) e.nextElement();
				X509Extension ext = extensions.getExtension(oid);

				if (ext.getValue() != null) {
					byte[] octs = ext.getValue().getOctets();
					buff.append("                 - critical(" + ext.isCritical() + ") ");
					try {
						// Each extension's inner octets are parsed as ASN.1; known OIDs get their
						// own format, others an ASN.1 dump, and an IOException is printed instead
						// of thrown.
						DERObject obj = ASN1Sequence.getInstance(octs);
						if (oid.equals(X509Extensions.AuthorityKeyIdentifier)) {
							buff.append(new AuthorityKeyIdentifier((ASN1Sequence) obj) + Strings.NL);
						}
						else if (oid.equals(X509Extensions.IssuerAlternativeName)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) issuerAltName(18): "
									+ Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						}
						else if (oid.equals(X509Extensions.CRLNumber)) {
							buff.append(new CRLNumber(((DERInteger) obj).getPositiveValue()) + Strings.NL);
						}
						else if (oid.equals(X509Extensions.DeltaCRLIndicator)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) deltaCRLIndicator(27): "
									+ Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						}
						else if (oid.equals(X509Extensions.IssuingDistributionPoint)) {
							buff.append(new IssuingDistributionPoint((ASN1Sequence) obj) + Strings.NL);
						}
						else if (oid.equals(X509Extensions.FreshestCRL)) {
							buff.append("joint-iso-itu-t(2) ds(5) certificateExtension(29) FreshestCRL(46): "
									+ Strings.NL);
							buff.append(ASN1Dump.dumpAsString(obj) + Strings.NL);
						}
						else {
							buff.append(oid.getId() + Strings.NL);
							buff.append("                 - value = " + Strings.NL
									+ ASN1Dump.dumpAsString(obj) + Strings.NL);
						}
					} catch (IOException ex) {
						buff.append(oid.getId() + Strings.NL);
						buff.append("                 - value = " + "IOException 발생" + Strings.NL);
					}
				}
				else {
					// An extension with no value adds only an empty line.
					buff.append(Strings.NL);
				}
			}
		}
		buff.append("<Signature Algorithm>: " + getSigAlgName() + Strings.NL);
		byte[] sig = getSignature();
		// Prints the signature in hex, 20 bytes per line. Example: 50 bytes give bytes 0-19 and
		// 20-39, then, as 40 is not below 30, the last 10 bytes.
		buff.append("          <Signature>: " + new String(Hex.encode(sig, 0, 20)) + Strings.NL);
		for (int i = 20; i < sig.length; i += 20) {
			if (i < sig.length - 20) {
				buff.append("                       " + new String(Hex.encode(sig, i, 20)) + Strings.NL);
			}
			else {
				buff.append("                       " + new String(Hex.encode(sig, i, sig.length - i)) + Strings.NL);
			}
		}
		return buff.toString();
	}

	@Override
	public boolean isRevoked(Certificate cert) {
		// Only X.509 certificates are accepted; any other type raises a RuntimeException instead
		// of returning false.
		if (!cert.getType().equals("X.509")) {
			throw new RuntimeException("X.509 CRL used with non X.509 Cert");
		}

		BigInteger certSn = ((X509Certificate) cert).getSerialNumber();
		BigInteger revokeSn;
		
		try {
			if (revokedData != null) {
				input = new ByteArrayInputStream(revokedData);

				// Same entry scan as getRevokedCertificate, comparing serial numbers only and
				// returning true at the first match.
				while (true) {
					int tbsCertListEntryDataLength = input.available();
					input.mark(20);
					
					if (input.read() == -1) 
						return false;
					
					int tbsCertListEntryBodyDataLength = readLength();
					int tbsCertListEntryHead = tbsCertListEntryDataLength - input.available();
					
					byte[] entryData = new byte[tbsCertListEntryBodyDataLength + tbsCertListEntryHead];
					
					input.reset();				
					readFully(entryData);
					
					int sernumlen=entryData[tbsCertListEntryHead+1];
					if(entryData.length<tbsCertListEntryHead+sernumlen+2) throw new RuntimeException("malformed CRL entry"); // maybe some other content in revocation list??
					if(entryData[tbsCertListEntryHead]!=2) 
						throw new RuntimeException("malformed CRL entry"); // maybe some other content in revocation list??
					
					byte[] sernumdata = new byte[sernumlen];
					System.arraycopy(entryData,tbsCertListEntryHead+2,sernumdata,0,sernumlen);
					revokeSn=new BigInteger(sernumdata);
					if (certSn.equals(revokeSn)) {
						return true;
					}
				}
			}

			return false;
		} catch (IOException e) {
			throw new RuntimeException("error parsing CRL entries: " + e.toString(), e);
		}
	}

	@Override
	public X500Principal getIssuerX500Principal() {
		try
		{
			// Builds the principal from the issuer's encoding; an IOException is rethrown
			// unchecked.
			return new X500Principal(issuer.getEncoded());
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
