/*
 * Builds an X.509 chain upward from a subject certificate and passes it to the provider's PKIX
 * validator, using helpers that find issuers, CRLs and trust lists. buildAndValidate climbs until
 * it reaches a self-issued certificate or a matching TrustAnchor. Each missing issuer comes from
 * findIssuerCertificate, which tries the parameters' CertStores, then a cached file in CADir, then
 * an LDAP query (direct or through the daemon), and caches what it fetched. findCRL follows the
 * same file-then-LDAP pattern in CRLDir, and findCTLTrustAnchor checks a signed trust list fetched
 * from the configured point. Rejected checks leave their reason in the shared static validErr.
 */
package com.zenbevex.jce;

import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERString;
import com.zenbevex.asn1.cms.CMSObjectIdentifiers;
import com.zenbevex.asn1.cms.ContentInfo;
import com.zenbevex.asn1.kisa.KISAObjectIdentifiers;
import com.zenbevex.asn1.pkcs.PKCSObjectIdentifiers;
import com.zenbevex.asn1.x509.AuthorityInfoAccess;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.DistributionPoint;
import com.zenbevex.asn1.x509.DistributionPointName;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.asn1.x509.SubjectKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.daemon.DaemonClient;
import com.zenbevex.daemon.DaemonResult;
import com.zenbevex.daemon.LdapException;
import com.zenbevex.jce.cms.CMSSignedData;
import com.zenbevex.jce.cms.SignerInformation;
import com.zenbevex.jce.ctl.CertificateTrustList;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.sldap.LdapManager;
import com.zenbevex.util.Hex;
import com.zenbevex.util.SystemUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class zenbevexCertPathValidator {

	/**
	 * Written by isIssuerLinkValid and isCrlValidForCert each time they reject and never cleared
	 * on success, so it holds the latest rejection reason across all callers.
	 * findIssuerCertificate and findCRL append it to their exception text.
	 */
	public static String validErr = null;
	
	// LDAP 응답은 byte[] 항목을 담은 Vector이므로 그 외의 클래스는 역직렬화하지 않음
	private static ObjectInputStream newVectorInputStream(ByteArrayInputStream bin) throws IOException
	{
		return new ObjectInputStream(bin) {
			// resolveClass admits only Vector, Object[] (the array a serialized Vector stores its
			// elements in) and byte[]. Any other class in the stream makes readObject throw
			// InvalidClassException, and each caller wraps that in a CertPathBuilderException.
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if(!"java.util.Vector".equals(name) && !"[Ljava.lang.Object;".equals(name) && !"[B".equals(name))
					throw new InvalidClassException(name, "unexpected class in LDAP result");
				return super.resolveClass(desc);
			}
		};
	}
	
	// CRL 배포지점의 첫 번째 URI(fullName)를 LDAP 접속 정보로 분석해서 리턴
	private static Vector getCrlDistributionUri(X509Certificate cert)
	{
		ASN1Sequence dpsSeq;
		DistributionPoint dps;
		DistributionPointName distPointName;
		GeneralNames genNames;
		GeneralName[] genArr;
		Vector vt = null;
			
		DERObject der = zenbevexManager.getX509ExtObject(cert, X509Extensions.CRLDistributionPoints.getId());
		// If no sequence results from the extension there is nothing to search, and null is
		// returned; both callers treat null as a distribution point failure and throw.
		if((dpsSeq = ASN1Sequence.getInstance(der)) == null) return null;

		// Points are scanned in order, and only a distribution point name of type 0 (fullName) is
		// examined, so a name relative to the CRL issuer is passed over.
		for(int i=0; i<dpsSeq.size(); i++){
			// 0 : fullName
			if((distPointName = (dps = DistributionPoint.getInstance(dpsSeq.getObjectAt(i))).getDistributionPoint()).getType() == 0) {
				genArr = (genNames = GeneralNames.getInstance(distPointName.getName())).getNames();
				for(int k=0; k<genArr.length; k++) {
					// 6 : uniformResourceIdentifier
					if(genArr[k].getTagNo() == 6) {
						// Tag 6 is the uniformResourceIdentifier choice of GeneralName. The first
						// URI found ends the whole search, so its parse result is returned even
						// when parseURI gives null, and later URIs are not tried.
						vt = LdapManager.parseURI(((DERString)genArr[k].getName()).getString());							
						return vt;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns a certificate whose subject is cert's issuer and which passes isIssuerLinkValid at
	 * the parameters' date. It tries three sources in order and throws when the last one, LDAP,
	 * yields nothing usable.
	 */
	private static X509Certificate findIssuerCertificate(X509Certificate cert, PKIXParameters param) throws CertPathBuilderException, 	LdapException
	{
		Date date = null;
		// A missing date is set on the caller's PKIXParameters itself, so later checks on the same
		// object use this same instant.
		if((date = param.getDate()) == null){
			date = new Date();
			param.setDate(date); // 현재시간 채워넣음.
		}
		List list = param.getCertStores();
		X509Certificate findCert = null;
		X509CertSelector x509cs = new X509CertSelector();
		try{
			x509cs.setSubject(cert.getIssuerX500Principal().getEncoded());
		}catch(Exception e){
			throw new CertPathBuilderException("fail to get issuer X500Principal encoding of param cert", e);
		}

		// Stores are searched in list order, and the first candidate that passes the link check
		// wins; each rejected candidate overwrites validErr.
		for(int i=0;i<list.size(); i++){
			CertStore cs = (CertStore) list.get(i);
			Collection co = null;
			try{
				co = cs.getCertificates(x509cs);
			}catch(CertStoreException storeEx){
				storeEx.printStackTrace(); // 예외 발생 시.. 프로그램 멈추지 않도록 함.. 다음 CertStore를 불러들임.
				continue;
			}
			Iterator it = co.iterator();
			while(it.hasNext()){
				if( (findCert = (X509Certificate)it.next()) != null) {
					if(isIssuerLinkValid(cert, findCert, date)) return findCert;
				}
			}
		}
		FileInputStream fin = null;
		ByteArrayInputStream bin = null;
		X509Certificate fileCert = null;
		CertificateFactory cf = null;
		try{
			cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
		}catch(NoSuchProviderException noProviderEx){
			throw new CertPathBuilderException("zenbevex Provider가 등록되지 않음");
		}catch(CertificateException certEx){
			throw new CertPathBuilderException("'X.509' 인증서 알고리즘이 등록되지 않음");
		}
		
		// The AKI is required at this point because it names the cache file; without it the method
		// throws before the LDAP step is reached.
		DERObject dobj = zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityKeyIdentifier.getId());
		AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.getInstance(dobj);
		if(aki == null) throw new CertPathBuilderException("발급자 공개키 식별자(AKI) 획득 실패");
		
		// The cache name is the hex key identifier, then an underscore and the AKI serial when one
		// is present, then the extension. For example, key identifier hex H with serial 5 gives
		// H_5.<CertExtName>; without a serial it gives H.<CertExtName>. CADir is joined without a
		// separator.
		String fn = new String(Hex.encodeStr(aki.getKeyIdentifier()));
		if(aki.getCertSerialNumber() != null) { 
			fn += "_" + aki.getCertSerialNumber() + "." + zenbevexGEnv.CertExtName;
		} else {
			fn += "." + zenbevexGEnv.CertExtName;
		}
		String fileName = zenbevexGEnv.CADir + fn;
				
		// The whole file is read into a buffer sized by available(). Any failure, such as a
		// missing file or undecodable bytes, is swallowed and leaves fileCert null, so the search
		// falls through to LDAP.
		try{
				byte []buf = null;
				fin = new FileInputStream(fileName);
				int bufLen = fin.available();
				buf = new byte[bufLen];
				fin.read(buf);
				fin.close();
				bin = new ByteArrayInputStream(buf);
				fileCert = (X509Certificate)cf.generateCertificate(bin);
		}catch(Exception e){
		}finally{
		  if(bin != null) try{ bin.close(); }catch(IOException ioex){}
			if(fin != null) try{ fin.close(); }catch(IOException ioex){}
		}
		if(fileCert != null){
			if(isIssuerLinkValid(cert, fileCert, date)) return fileCert;
		}
		
		DERObject obj = zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityInfoAccess.getId());
		AuthorityInfoAccess aia = AuthorityInfoAccess.getInstance(obj);
		// The AIA caIssuers URI is preferred; the CRL distribution point URI is used only when the
		// AIA extension or that access method is absent.
		Vector vt = null;
		// 1.3.6.1.5.5.7.48.2 : id-ad-caIssuers
		if(aia != null && aia.isAccess("1.3.6.1.5.5.7.48.2")){
			vt = 
				LdapManager.parseURI(
					((DERString)aia.getAccess("1.3.6.1.5.5.7.48.2").getName()).getString()
				);
			if(vt == null) throw new CertPathBuilderException("AIA id-ad-caIssuer 분석 실패");
		}else{
			if( (vt = getCrlDistributionUri(cert)) == null )
				throw new CertPathBuilderException("CRL Distribution Point 분석 실패");
		}
		/** 여기서부터는 획득한 LDAP로 부터 디렉토리, 인증서 이름, 인증서 형태 얻어서 가져옴 **/
		X509Principal xp = (X509Principal)cert.getIssuerDN();		
		// Elements 3 and 4 of the parsed URI vector are replaced with the issuer's DN and the
		// configured certificate attribute before the query.
		vt.set(3, xp.getName());  // DN 넣음
		vt.set(4, zenbevexGEnv.LDAPCertAttr);
		DaemonResult ret = null;
		if(zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON)
			ret = DaemonClient.getLDAPDaemon(vt);
		else
			ret = LdapManager.processLdap(vt);
		// A result code of 0 means failure, and the value then holds error text for the
		// LdapException. Otherwise the value is a serialized Vector of byte[] entries.
		vt.clear();
		// 얻어온 LDAP 정보는 vector에 담겨 오므로
		// vector를 획득하고 그걸 풀어서 객체 생성해야 함
		if(ret.getCode() == 0){
			String msg;
			try{
				msg = new String("LDAP에서 획득 오류 : " + ret.getURL() + " : " + new String(ret.getValue(), "UTF-8"));
			}catch(UnsupportedEncodingException e){
				msg = new String("LDAP에서 획득 오류 : "+ ret.getURL() + " : " + new String(ret.getValue()));
			} 
			throw new LdapException(msg);
		}else{
			ObjectInputStream in = null;
			byte [] rv = ret.getValue();
			Vector vec = null;
			try{
				bin = new ByteArrayInputStream(rv);
				in = newVectorInputStream(bin);
				vec = (Vector)in.readObject();
			}catch(Exception e){
				throw new CertPathBuilderException("LDAP 획득 후 Vector 생성 오류 : " + ret.getURL() + " : " + e.getMessage());
			}finally{
			  if(in != null) try{ in.close(); }catch(IOException ioex){}
				if(bin != null) try{ bin.close(); }catch(IOException ioex){}
			}
			if(vec != null && vec.size() != 0){
				// 처음으로 인증서 생성에 성공한 항목을 사용
				for(int i=0;i<vec.size();i++){
					// Only the first element that decodes as a certificate is kept. Elements that
					// fail to decode or are not byte[] are skipped, and elements after the kept
					// one are never examined.
					try{
						bin = new ByteArrayInputStream( (byte[]) vec.get(i));
						fileCert = (X509Certificate)cf.generateCertificate(bin);
					}catch(Exception e){
						fileCert = null;
						continue;
					}finally{
						try{ bin.close(); }catch(IOException ioex){}
					}
					break;
				}
				// If no element decoded, or the kept one fails the link check, the exception
				// quotes validErr, which then holds the latest rejection reason.
				if(fileCert != null && isIssuerLinkValid(cert, fileCert, date) ){
					try{
						// A failure to create CADir or to write the file is only printed, and the
						// certificate is still returned; only an encoding failure aborts. The file
						// is written under the same name the cache step reads.
						SystemUtil.createDir(zenbevexGEnv.CADir);
					}catch(Exception e){
						e.printStackTrace(); // 그냥 예외 출력만..
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(fileName);
						fos.write(fileCert.getEncoded());
						fos.flush();
					} catch (IOException e){
						e.printStackTrace();
					} catch (CertificateEncodingException cfe){
						throw new CertPathBuilderException("발급자 인증서 파일 저장 실패 : "+cfe.getMessage());
					} finally{
						if(fos != null) try{ fos.close(); }catch(IOException ioex){}
					}
					return fileCert;
				}
				throw new CertPathBuilderException("발급자 인증서 획득 실패 : "+validErr);
			}else{
				throw new CertPathBuilderException("LDAP에 인증서가 존재하지 않음 : " + ret.getURL());
			}
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: issuer validity at the date, DN
	 * chaining, the AKI key identifier against the issuer's SKI, then the optional AKI issuer and
	 * serial.
	 */
	private static boolean isIssuerLinkValid(X509Certificate subCert, X509Certificate issCert, Date currentDate)
	{
		try{
			issCert.checkValidity(currentDate);
		}catch(Exception e){
			validErr = e.getMessage();
			return false;
		}

		if((subCert.getIssuerDN() == null) || (issCert.getSubjectDN() == null) ){
			validErr = "NameChain 오류(DN값이 null)";
			return false;
		}

		if(!subCert.getIssuerDN().equals(issCert.getSubjectDN())){
			validErr = "NameChain 오류(DN 불일치) - " + subCert.getSubjectDN();
			return false;
		}

		DERObject dobj;            
		dobj = zenbevexManager.getX509ExtObject(subCert, X509Extensions.AuthorityKeyIdentifier.getId());
		AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.getInstance(dobj); // ext로는 ASN1Sequence가 넘어오므로(OID에 대해) AuthorityKeyIdentifier를 넣음.
		dobj = zenbevexManager.getX509ExtObject(issCert, X509Extensions.SubjectKeyIdentifier.getId());
		SubjectKeyIdentifier ski = SubjectKeyIdentifier.getInstance(dobj);
		
		// Both key identifiers are mandatory, so an issuer without an SKI, or an AKI carrying only
		// issuer and serial, is rejected.
		if((aki == null) || (aki.getKeyIdentifier() == null) || (ski == null) || (ski.getKeyIdentifier() == null)){
			validErr = "AKI 오류(aki 필드가 null)";
			return false;
		}
		if(!Arrays.equals(aki.getKeyIdentifier(),ski.getKeyIdentifier()) ){
			validErr = "AKI 오류(KeyIdentifier 불일치)";
			return false;
		}
		// The issuer-and-serial form is checked only when the AKI names an issuer; a serial on its
		// own is ignored. The AKI issuer names the issuer of issCert, so it is compared with
		// issCert's issuer DN.
		if(aki.getCertIssuer()!=null) {
			if(aki.getCertSerialNumber() == null) {
				validErr = "AKI 오류(SerialNumber와 CertIssuer중 하나가 null)";
				return false;
			}
			if(!aki.getCertIssuer().equals(issCert.getIssuerDN())){
				validErr = "AKI 오류(CertIssuer 불일치) - " + aki.getCertIssuer();
				return false;
			}
			if(!aki.getCertSerialNumber().equals(issCert.getSerialNumber())){
				validErr = "AKI 오류(SerialNumber 불일치)";
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Decides whether crl can serve for cert. Both update dates must be present, the date must lie
	 * inside the window, the signature must verify with issCert's key, the CRL issuer must equal
	 * issCert's subject, and the AKIs must match.
	 */
	private static boolean isCrlValidForCert(X509Certificate cert, X509Certificate issCert, X509CRL crl, Date currentDate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 E요일 HH시 mm분 ss초");
		if(crl.getThisUpdate() == null){
			validErr = "인증서 폐지목록 게시날짜가 없음";
			return false;
		}
		if(crl.getNextUpdate() == null){
			validErr = "인증서 폐지목록 다음 업데이트 날짜가 없음";
			return false;
		}

		// The comparisons are strict, so the window is inclusive: a date exactly equal to
		// thisUpdate or nextUpdate passes, while one second past nextUpdate fails. A CRL without
		// nextUpdate was already rejected above.
		if(currentDate.before(crl.getThisUpdate())){
			validErr = "아직 유효하지 않은 인증서 폐지목록임 : 발급일 - " + 	sdf.format(crl.getThisUpdate());
			return false;
		}
		if(currentDate.after(crl.getNextUpdate())){
			validErr = "이미 유효기간이 만료된 인증서 폐지목록임 : 만료일 - " + sdf.format(crl.getNextUpdate());
			return false;
		}
		try{
			crl.verify(issCert.getPublicKey(), zenbevexProvider.PROVIDER);
		}catch(Exception e){
			validErr = "서명 검증 오류 - " + e;
			return false;
		}
		
		if((crl.getIssuerDN() == null) || (issCert.getSubjectDN() == null) ){
			validErr = "NameChain 오류(DN 값이 null)";
			return false;
		}

		if( !crl.getIssuerDN().equals(issCert.getSubjectDN())){
			validErr = "NameChain 오류(발급자 DN과 불일치) - " + crl.getIssuerDN();
			return false;
		}

		DERObject dobj;            
		AuthorityKeyIdentifier aki;
		AuthorityKeyIdentifier akiCert;
		try{
			dobj = zenbevexManager.getX509ExtObject(crl, X509Extensions.AuthorityKeyIdentifier.getId());
			aki = AuthorityKeyIdentifier.getInstance(dobj); //CRL에서 얻음
			dobj = zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityKeyIdentifier.getId());
			akiCert = AuthorityKeyIdentifier.getInstance(dobj); //대상인증서에서 얻음
		}catch(Exception e){
			validErr = "AKI 오류(CRL과 대상 인증서 AKI 생성 실패) - " +  e;
			return false;
		}
		if((aki == null) || (aki.getKeyIdentifier() == null) || (akiCert == null) || (akiCert.getKeyIdentifier() == null)){
			validErr = "AKI 오류(AKI 값, 또는 AKI의 KeyIdentifier 필드가 null)";
			return false;
		}
		// The two AKI objects are compared with equals as wholes, not by key identifier bytes as
		// in isIssuerLinkValid.
		if(!akiCert.equals(aki) ){
			validErr = "AKI 오류(AKI 값이 불일치)";
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the first CRL from the iterator that passes isCrlValidForCert for this pair, or null
	 * when none does. Each element must be an X509CRL, and each rejection overwrites validErr.
	 */
	public static X509CRL findCRLfromStore(Iterator store, X509Certificate subCert, X509Certificate issCert, Date currentDate)
	{
		X509CRL crl;
		while(store.hasNext()) {
		  crl = (X509CRL) store.next();
		  if(isCrlValidForCert(subCert, issCert, crl, currentDate) ) return crl;
		}
		return null;
	}
	
	/**
	 * Unlike the issuer search, the defaulted date here is not stored anywhere. A fetched CRL that
	 * fails the checks is turned into an exception rather than skipped.
	 */
	public static X509CRL findCRL(X509Certificate cert, X509Certificate issCert, Date currentDate, String DNName) 
		throws CertPathBuilderException
	{
		FileInputStream fin = null;
		ByteArrayInputStream bin = null;
		ObjectInputStream objinputstr = null;
		DaemonResult daeret = null;
		
		X509CRL crl = null;
		if(currentDate == null) {
			currentDate = new Date();
		}
		
		Vector vt = getCrlDistributionUri(cert);
		if(vt == null) throw new CertPathBuilderException("CRL Distribution Point 분석 실패");

		// Element 3 of the parsed distribution point names the cache file, so with element 3 equal
		// to N the path is CRLDir followed directly by N.<CRLExtName>.
		String fn = (String)vt.get(3);
/*		LDAP URL에 LDAP 디렉토리 내 CA의 엔트리명이 없는 경우(LdapManager.parseURI 참조)
 		LDAP 디렉토리 내 엔트리명(CA cn)은 DN 명으로 간주함(DNName) */
		if((String)vt.get(4) == null){
			vt.set(4, DNName);
		}
		fn = fn + "." + zenbevexGEnv.CRLExtName;
		fn = zenbevexGEnv.CRLDir+fn;		
		try{
			byte []myBytes = null;
			fin = new FileInputStream(fn);
			int fileLength = fin.available();
			myBytes = new byte[fileLength];
			fin.read(myBytes);
			fin.close();
			bin = new ByteArrayInputStream(myBytes);
			crl = (X509CRL)new zenbevexX509CRLObject(bin).generateCRL();
		}catch(Exception e){
		}finally{
			if(bin != null) try{ bin.close(); }catch(IOException ioex){}
			if(fin != null) try{ fin.close(); }catch(IOException ioex){}
		} // CRL 객체 생성
		
		// A cached CRL that is past its nextUpdate fails here, which triggers a fresh LDAP fetch;
		// with SaveCRL set, the new CRL then overwrites the file.
		if(crl != null){
			if(isCrlValidForCert(cert, issCert, crl, currentDate) ) return crl;
		}
		if(zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON){
			daeret = DaemonClient.getLDAPDaemon(vt);	
		}else{
			daeret = LdapManager.processLdap(vt);
		}
		vt.clear();
		if(daeret.getCode() == 0){
			String msg;
			try{
				msg = new String("LDAP에서 획득 오류 : "+daeret.getURL()+" : "+new String(daeret.getValue(), "UTF-8"));
			}catch(UnsupportedEncodingException e){
				msg = new String("LDAP에서 획득 오류 : "+daeret.getURL()+" : "+new String(daeret.getValue()));
			} 
			throw new CertPathBuilderException(msg);
		}else{ // LDAP 에서 획득된 상태
			byte [] rv = daeret.getValue();
			Vector vec = null;
			try{
				bin = new ByteArrayInputStream(rv);
				objinputstr = newVectorInputStream(bin);
				vec = (Vector)objinputstr.readObject();
			}catch(Exception e){
				throw new CertPathBuilderException("LDAP 획득 후 Vector 생성 오류 : " 	+daeret.getURL()+" : "+e.getMessage());
			}finally{
				if(objinputstr != null) try{ objinputstr.close(); }catch(IOException ioex){}
				if(bin != null) try{ bin.close(); }catch(IOException ioex){}
			}
			if(vec == null || vec.size() == 0){
				throw new CertPathBuilderException("LDAP에 CRL이 존재하지 않음 : "+daeret.getURL());
			}else{
				// 처음으로 CRL 생성에 성공한 항목을 사용
				for(int i=0;i<vec.size();i++){
					// As in the issuer search, only the first element that decodes as a CRL is
					// used, and the rest are not tried even if it later fails validation.
					try{
						bin = new ByteArrayInputStream( (byte[])vec.get(i) );
						crl = (X509CRL)new zenbevexX509CRLObject(bin).generateCRL();
					}catch(Exception e){
						crl = null;
						continue;
					}finally{
						try{ bin.close(); }catch(IOException ioex){}
					}
					break;
				}
				if(crl != null){
					if(isCrlValidForCert(cert,  issCert, crl, currentDate) ){
						// Caching is controlled by SaveCRL. Directory and write errors are only
						// printed, while an encoding failure aborts.
						if(zenbevexGEnv.SaveCRL) {
							FileOutputStream fos = null;
							try{
								SystemUtil.createDir(zenbevexGEnv.CRLDir); // 없을 경우 디렉토리 생성
							}catch(Exception e){
								e.printStackTrace();
							}
							try{
								fos = new FileOutputStream(fn); // 디렉토리 + CRL 이름(+DP)
								fos.write(crl.getEncoded());
								fos.flush();
							}catch(IOException e){
								e.printStackTrace();
							}catch(CRLException ce){
								throw new CertPathBuilderException("CRL 파일 저장 실패 : "+ce.getMessage());
							}finally{
								if(fos != null) try{ fos.close(); }catch(IOException ioex){}
							}
						}
						return crl;
					}else{
						throw new CertPathBuilderException("CRL 검증 실패 : " + validErr);
					}//end else
				}//end crl != null
				else {
					throw new CertPathBuilderException("CRL 획득 실패");
				}
			} //end vec != null or size
		}//end g_ret
	}//end method

	/**
	 * Returns an anchor whose certificate has cert's issuer as its subject, is valid at current,
	 * and verifies cert's signature. Anchors without a certificate never match.
	 */
	public static TrustAnchor findTrustAnchor(X509Certificate cert, Set set, Date current)
	throws CertPathBuilderException
	{
		Iterator it = set.iterator();
		TrustAnchor ta = null;
		Exception e = null;
		X509Certificate trusted = null;
		PublicKey pk = null;
		X509CertSelector x509cs = new X509CertSelector();
		try{
			x509cs.setSubject(cert.getIssuerX500Principal().getEncoded());
		}catch(Exception ee){
			throw new CertPathBuilderException("fail to get issuer X500Principal encoding of param cert" ,ee);
		}
		
		// The loop stops as soon as ta stays non-null, so the Set's iteration order decides which
		// of several qualifying anchors is returned.
		while(it.hasNext() && ta == null){
			ta = (TrustAnchor)it.next();
			if((trusted = ta.getTrustedCert()) == null){
				ta = null; continue;
			}
			// A name match that fails the validity or signature check is recorded in e, and the
			// search moves on to the next anchor.
			if(x509cs.match(ta.getTrustedCert())){
				try{
					trusted.checkValidity(current);}catch(Exception ee){e = ee;ta=null; continue;
				}
				pk = ta.getTrustedCert().getPublicKey();
				try{
					cert.verify(pk);
				}catch(Exception ee){
					e = ee;ta = null; continue;
				}
			}else{
				ta = null; continue;
			}
		}//while end
		// Null is returned only when no anchor matched by name. If some matched but none passed,
		// the last failure is thrown, and buildAndValidate does not catch it.
		if( (ta == null) &&	(e != null) ){
			if(e != null)
				throw new CertPathBuilderException("해당 인증서를 발급한 TrustAnchor는 존재하나 검증 실패임", e);
			else
				throw new CertPathBuilderException("해당 인증서를 발급한 TrustAnchor가 존재하지 않음");
		}else{
			return ta;
		}
	}
	
	/**
	 * Succeeds by returning normally once a fetched list, signed by a trusted anchor, contains
	 * cert; every failure ends in a CertPathBuilderException.
	 */
	public static void findCTLTrustAnchor(X509Certificate cert, Set set, Date current)
	throws CertPathBuilderException
	{
		ByteArrayInputStream bin = null;
		ObjectInputStream objinputstr = null;
		DaemonResult daeret = null;

		Vector vt = LdapManager.parseURI(zenbevexGEnv.CTLDp);
		if((vt == null) || (vt.size() < 5)){
			throw new CertPathBuilderException("인증서 신뢰목록 배포지점 오류 : "+zenbevexGEnv.CTLDp);
		}
		if(zenbevexGEnv.NetOpt == zenbevexGEnv.NET_DAEMON)
			daeret = DaemonClient.getLDAPDaemon(vt);   
		else
			daeret = LdapManager.processLdap(vt);
		vt.clear();
		
		if(daeret.getCode() == 0){
			String msg;
			try{
				msg = new String("LDAP에서 획득 오류 : "+daeret.getURL()+" : "+new String(daeret.getValue(), "UTF-8"));
			}catch(UnsupportedEncodingException e){
				msg = new String("LDAP에서 획득 오류 : "+daeret.getURL()+" : "+new String(daeret.getValue()));
			} 
			throw new CertPathBuilderException(msg);
		}else{
			byte [] rv = daeret.getValue();
			Vector vec = null;
			try{
				bin = new ByteArrayInputStream(rv);
				objinputstr = newVectorInputStream(bin);
				vec = (Vector)objinputstr.readObject();
			}catch(Exception e){
				throw new CertPathBuilderException("LDAP 획득 후 CTL Vector 생성 오류 : " + daeret.getURL()+" : "+e.getMessage());
			}finally{
			  if(objinputstr != null) try{ objinputstr.close(); }catch(IOException ioex){}
				if(bin != null) try{ bin.close(); }catch(IOException ioex){}
			}
			if(vec == null || vec.size() == 0){
				throw new CertPathBuilderException("LDAP에 인증서 신뢰목록이 존재하지 않음 : "+zenbevexGEnv.CTLDp);
			}else{
				CMSSignedData signed = null;
				CertificateTrustList ctl = null;
				ASN1Sequence seq = null;
				CertPathBuilderException lastException = null;
				// Entries are tried in order. Problems found before a trusted signer is identified
				// go into lastException and move on to the next entry, while every check after
				// that throws at once.
				for(int i=0;i<vec.size();i++){
					boolean bool = false; // 검증 여부 값 참조..
					try{
						seq = ASN1Sequence.getInstance((byte []) vec.get(i));
						ContentInfo ci = ContentInfo.getInstance(seq);
						signed = new CMSSignedData(ci);

						// The content type must be signedData, the SignedData version must be 1,
						// and the encapsulated content must be the CTL type; otherwise the entry
						// is skipped.
						if(!ci.getContentType().equals(PKCSObjectIdentifiers.signedData)){
							lastException = new	CertPathBuilderException("ContentType이 signedData가 아님 : "+ci.getContentType().getId());
							continue;
						}
					}catch(IOException io){
						lastException = new CertPathBuilderException("CTL SignedData 생성 실패",io);
						continue;
					}
					if(signed.getSignedData().getVersion().getValue().intValue() != 1){
						
						lastException = new CertPathBuilderException("signedData version이 1이 아님 : "+signed.getSignedData().getVersion().getValue().intValue());
						continue;
					}
					if(!signed.getSignedContentType().equals(CMSObjectIdentifiers.ctl.getId())){
						lastException = new CertPathBuilderException( "signedContent type이 CTL OID("+CMSObjectIdentifiers.ctl.getId() +")가 아님 : "+signed.getSignedContentType());
						continue;
					}
					CertStore certs;
					try{
						certs = signed.getCertificatesAndCRLs("Collection",zenbevexProvider.PROVIDER);
					}catch(Exception e){
						lastException = new CertPathBuilderException("signedData에서 인증서와 CRL획득 실패", e);
						continue;
					}
	
					Iterator si = signed.getSignerInfos().getSigners().iterator();
					SignerInformation signer;
					// Only the first SignerInfo is examined, and an entry with no signers is
					// skipped without recording a reason.
					if(si.hasNext()) {  // 첫 번째 서명자만 검사함
						signer = (SignerInformation) si.next();
						Collection sc = null;
						try{
							sc = certs.getCertificates(signer.getSID());
						}catch(CertStoreException ce){
							lastException = new CertPathBuilderException("signedData 인증서 저장소에서 서명자의 인증서 획득 실패", ce);
							continue;
						}
						if(sc.isEmpty()){
							lastException = new CertPathBuilderException("signedData 인증서 저장소에 서명자의 인증서가 없음");
							continue;
						}
						X509Certificate cc = (X509Certificate) sc.iterator().next();
						Iterator ti = set.iterator();
						boolean trusted = false;
						TrustAnchor t;
						// The signer's certificate must equal some anchor's certificate. With an
						// empty set the entry is skipped without a new reason.
						while(ti.hasNext()){
							t = (TrustAnchor)ti.next();
							if(cc.equals(t.getTrustedCert())){
								trusted = true;
								break;
							}
							if(!ti.hasNext()){
								lastException = new CertPathBuilderException("신뢰하는 최상위 인증서가 서명한 CTL이 없음");
								break;
							}
						} // Set에 들어 있는 TrustAnchor가 이 CTL의 서명자로서 있지 않다면 다음 CTL로
						if(trusted){
							try{
								// A false result throws inside the try and is caught by the catch
								// below, so a failed verification and an erroring one both surface
								// as the wrapping exception.
								bool = signer.verify(cc, zenbevexProvider.PROVIDER);
								if(!bool){
									throw new CertPathBuilderException("인증서 신뢰 목록 서명 검증 실패 : 서명자  - "+cc.getSubjectDN().getName());
								}
							}catch(Exception e){
								 throw new CertPathBuilderException("인증서 신뢰 목록 서명 검증 오류 : 서명자 "+" - "+cc.getSubjectDN().getName(), e);
							}
						}else{
							continue;
						}
					}else{
						continue;
					}
					byte []b = (byte []) signed.getSignedContent().getContent();
					try{
						ctl = CertificateTrustList.getInstance(b);
					} catch(IOException e) {
						throw new CertPathBuilderException("CertificateTrustList 게시 오류",e);
					}
					if(signer.getVersion().intValue() != 1) {
						throw new CertPathBuilderException("signerInfo의  version이 1이 아님 : "+signer.getVersion().intValue());
					}
					if(ctl.getVersion() != 1) {
						throw new CertPathBuilderException("인증서 신뢰목록의 versio이 1이 아님 : "+ctl.getVersion());
					}
					// current is used without a null check, so callers must pass a date. As with
					// CRLs, the window from thisUpdate to nextUpdate is inclusive.
					if(current.before(ctl.getThisUpdate())){
						throw new CertPathBuilderException("아직 유효하지 않은 인증서 신뢰목록임 : 발급일 - "+ ctl.getThisUpdate());
					}
					if(current.after(ctl.getNextUpdate())){
						throw new CertPathBuilderException("이미 유효기간이 만료된 인증서 신뢰목록임 : 만료일 - " + ctl.getNextUpdate());
					}
					if(!ctl.isSubjectUsage(KISAObjectIdentifiers.kisa_civil_usage)){ // Civil OID만으로 검증...
						throw new CertPathBuilderException("인증서 신뢰목록의 이용범위 필드에 civil_usage(" + KISAObjectIdentifiers.kisa_civil_usage.getId()+")가 없음");
					}
	
					// 인증서 신뢰목록 안에 cert가 존재함
					boolean existT = false;
					try{
						existT = ctl.existTrust(cert);
					}catch(Exception e){
						throw new CertPathBuilderException("인증서 신뢰목록 내부의 해쉬값 검색 오류", e);
					}
					if(!existT){
						throw new CertPathBuilderException(cert.getSubjectDN().getName() + " 는 인증서 신뢰목록에 없음");
					}
					// A case-insensitive substring test on the subject DN decides whether cert is
					// also written to TrustDir; other trusted certificates are accepted without
					// being stored.
					if(cert.getSubjectDN().getName().toLowerCase().indexOf("o=kisa") != -1) { 
						// 신뢰하는 최상위 인증서를 TrustDir에 저장한다.
						DERObject dobj = zenbevexManager.getX509ExtObject(cert, X509Extensions.SubjectKeyIdentifier.getId());
						if(dobj == null) throw new CertPathBuilderException("신뢰하는 최상위 인증서 파일 저장 실패 : SKI 획득 실패");
						SubjectKeyIdentifier ski = SubjectKeyIdentifier.getInstance(dobj);
						
						// The file name is the hex SKI, an underscore, the decimal serial and the
						// extension; for example, SKI hex H with serial 4096 gives
						// H_4096.<CertExtName>.
						String fn = new String(Hex.encodeStr(ski.getKeyIdentifier()));
						fn += "_" + cert.getSerialNumber().toString() + "." + zenbevexGEnv.CertExtName;
						String fullFileName	= zenbevexGEnv.TrustDir+fn; // 디렉토리+파일명 구성		
						FileOutputStream fos = null;

						try{
							SystemUtil.createDir(zenbevexGEnv.TrustDir);
						}catch(Exception e){
							e.printStackTrace();
						}
						try{
							fos = new FileOutputStream(fullFileName);
							fos.write(cert.getEncoded());
						}catch(Exception e){
							throw new CertPathBuilderException("신뢰하는 최상위 인증서 파일 저장 실패 : 파일명 - "+fullFileName, e);
						}finally{
							if(fos != null) try{ fos.close(); }catch(IOException ioex){}
						}
					}
					// The first list that passes every check ends the method, and the remaining
					// entries are not read.
					return;
				}//end for
				// Reaching here means no entry got past the signer checks, so the last recorded
				// reason is thrown, or a generic one if none was recorded.
				if(lastException == null)
					throw new CertPathBuilderException("인증서 신뢰목록은 LDAP에서 수신했으나 유효한 신뢰목록이 없음 : " + zenbevexGEnv.CTLDp);
				else // 마지막 예외가 저장되어 있으면...
					throw lastException;
			}//vec.size() == 0
		}
	}

	// subCert부터 TrustAnchor 또는 자체 서명 인증서까지 경로를 구축한 뒤 PKIX로 검증함
	public CertPathBuilderResult buildAndValidate(X509Certificate subCert, PKIXParameters param)
	throws CertPathBuilderException, CertPathValidatorException, InvalidAlgorithmParameterException
	{
		if(param == null) 
			throw new InvalidAlgorithmParameterException("인증서 경로구축을 위한 파라미터가 null임");
			
		List lst = new ArrayList();
		X509Certificate subject = subCert;
		X509Certificate issuer = null;
		
		TrustAnchor ta = null;
		Date currentDate;
		currentDate = param.getDate();
		
		// As in findIssuerCertificate, the defaulted date is stored on param, so the PKIX
		// validation below uses the same instant.
		if(currentDate == null){
			currentDate = new Date();
			param.setDate(currentDate); // 현재시간 채워넣음.
		}
		Set taset = param.getTrustAnchors();
		// subject 유효기간 검증
		if(!zenbevexPKIXParameters.skipsValidity(param)) {
			// The subject's own validity is checked here unless the parameters ask to skip it;
			// issuers are date-checked by the lookup helpers.
			try{
				subject.checkValidity(currentDate);
			}catch(Exception e){
				throw new CertPathBuilderException(subCert.getSubjectDN().getName()+" 유효기간 검증 실패", e);
			}
		}
		// The list is ordered target first, with each issuer appended after its subject, which is
		// the order generateCertPath takes for an X.509 path.
		lst.add(subject);
		for(;;){
			// NameChain과 AKI|SKI를 검증하고 발급자 인증서를 리턴함..
			// Subject와 Issuer가 같은 DN이면 경로구축 종료
			if(subject.getIssuerDN().equals(subject.getSubjectDN())){
				// A self-issued certificate ends the climb and stays as the last element. For
				// example, a user, a CA and a root not among the anchors give [user, CA, root].
				break;
			}
			// A matching anchor ends the climb without its certificate being added; for example,
			// with the root as the anchor the path is [user, CA].
			ta = findTrustAnchor(subject,taset, currentDate);
			if(ta == null){ // 신뢰목록에 없을 경우
				try{
					// 디렉토리에서 얻음.. DAEMON을 통해 얻음..
					issuer = findIssuerCertificate(subject, param); 
				}catch(Exception e){
					throw new CertPathBuilderException(subject.getSubjectDN().getName()+"의 발급자 인증서 획득 실패",e);
				}
				lst.add(issuer);
				subject = issuer;
			}else { // 저장소 내에서 TrustAnchor를 발견 했을 경우
				break; //break while	
			}
		}

		CertPathValidator roughValidator;
        // The built chain is added to param as a Collection CertStore. Because pkixparam is the
        // caller's own object, that store and the target constraint stay on param after this call.
        try{
        	// 구축된 경로의 인증서를 저장함.
			CertStore certs = CertStore.getInstance("Collection", new CollectionCertStoreParameters(lst), zenbevexProvider.PROVIDER);
			CertificateFactory cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
			CertPath certpath;
			PKIXParameters pkixparam;
			PKIXCertPathValidatorResult result;
			
			certpath = cf.generateCertPath(lst);
			pkixparam = param;
			X509CertSelector x509cs = new X509CertSelector();
			x509cs.setSubject(subCert.getSubjectX500Principal().getEncoded());
			pkixparam.setTargetCertConstraints(x509cs);
			pkixparam.addCertStore(certs);
			roughValidator = CertPathValidator.getInstance("PKIX", zenbevexProvider.PROVIDER);
			// The provider's PKIX validator checks the path against param's anchors, and its
			// anchor, policy tree and key are repackaged as a builder result.
			result = (PKIXCertPathValidatorResult) roughValidator.validate(certpath, pkixparam);
			return new PKIXCertPathBuilderResult(certpath, result.getTrustAnchor(),
				result.getPolicyTree(), result.getPublicKey());
		}catch(CertPathValidatorException cpve){
			throw cpve;
		}catch(Exception e){
			throw new CertPathBuilderException("인증서 경로구축 기타 예외 발생", e);		
		}
	}    
}
