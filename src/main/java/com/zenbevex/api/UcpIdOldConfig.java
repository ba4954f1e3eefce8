package com.zenbevex.api;

import com.zenbevex.util.Strings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;

/**
 * ucpid config 정보 class 
 * 
 * zenbevex 기본 설정 클래스인 zenbevexGEnv, zenbevexManager를 이용하도록 만듬
 */
public class UcpIdOldConfig {
	/**
	 * Set to true only at the end of initUcpIdConfig. By then every required key, the server
	 * certificate and a CertManager are in place.
	 */
	private boolean		initialized					=false;
	// CertManager object
	private CertManager	certManager;
	// UCPID 서버 주소
	private String		ucpIdServerAddress;
	// UCPID 서버 포트
	private int			ucpIdServerPort;
	// UCPID 서버 접속 타임아웃
	private int			ucpIdServerConnTimeout		=10000;
	// UCPID 서버 read 타임아웃
	private int			ucpIdServerReadTimeout		=10000;
	// UCPID 기관코드
	private String		ucpIdCpCode;
	// UCPID 기관 서버인증서 파일
	private String		ucpIdServerCertFile;
	// UCPID 기관 서버인증서
	private X509Certificate ucpIdServerCert;

	public UcpIdOldConfig() {
	}
	/**
	 * zenbevex 기본환경설정 파일 로딩하여 설정하기
	 * @param path : zenbevex 기본환경설정 파일 경로
	 */
	public void initZenbevexConfig(String path) throws UcpIdOldConfigException{
		try {
			zenbevexManager.init(path);
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(e.getMessage(), e.getErrCode(), e);
		}
	}
	
	/**
	 * 기본환경설정을 기반으로 CertManager 객체 생성
	 * zenbevex 기본 환경설정을 먼저 수행 해야 함
	 * @throws UcpIdOldConfigException
	 */
	public void loadCertManager() throws UcpIdOldConfigException{
		// CertDN also shows whether initZenbevexConfig has run. All four file paths below are built
		// from it.
		if (zenbevexGEnv.CertDN == null || zenbevexGEnv.CertDN.length() == 0) {
			throw new UcpIdOldConfigException("zenbevex 기본환경 설정이 되어 있지 않음", 206);
		}
		// The field is replaced before any file is read. A failure in a later step leaves this
		// partly loaded CertManager in the field.
		certManager = new CertManager();
		// 암호화 키, 인증서 설정
		String path = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName;
		try {
			certManager.setKmCert(zenbevexManager.readFile(path));
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(e.getMessage(), e.getErrCode());
		}catch (CertManagerException e) {
			throw new UcpIdOldConfigException("키암호화용 인증서 설정 오류 - " + e.getMessage(), 202);
		}
		// 암호화 개인키
		path = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.KmPriKeyName + "." + zenbevexGEnv.PriKeyExtName;
		try {
			certManager.setKmPri(zenbevexManager.readFile(path), zenbevexGEnv.Password);
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(e.getMessage(), e.getErrCode());
		}catch (CertManagerException e) {
			throw new UcpIdOldConfigException("키암호화용 개인키 설정 오류 - " + e.getMessage(), 203);
		}
		// 서명용 인증서 설정
		path = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.SignCertName + "." + zenbevexGEnv.CertExtName;
		try {
			certManager.setSignCert(zenbevexManager.readFile(path));
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(e.getMessage(), e.getErrCode());
		}catch (CertManagerException e) {
			throw new UcpIdOldConfigException("서명용 인증서 설정 오류 - " + e.getMessage(), 204);
		}
		// 서명용 개인키
		path = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.SignPriKeyName + "." + zenbevexGEnv.PriKeyExtName;
		try {
			certManager.setSignPri(zenbevexManager.readFile(path), zenbevexGEnv.Password);
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(e.getMessage(), e.getErrCode());
		}catch (CertManagerException e) {
			throw new UcpIdOldConfigException("서명용 개인키 설정 오류 - " + e.getMessage(), 205);
		}
	}
	
	
	/**
	 * 설정 파일 path에 있는 UCPID 를 사용을 성정하고 기 로딩된 zenbevex 기본 설정 객체로 
	 * CertManager 객체를 설정해야 함
	 * @param path : 설정파일 경로
	 */
	public void initUcpIdConfig(String path) throws UcpIdOldConfigException{
		// A null charset makes the reader use the platform default encoding.
		initUcpIdConfig(path, null);
	}
	
	/**
	 * 설정 파일 path에 있는 UCPID를 사용을 성정하고 기 로딩된 zenbevex 기본 설정 객체로 
	 * CertManager 객체를 설정해야 함
	 * @param path : 설정파일 경로
	 * @param charset : 설정파일 문자열 셋 encoding
	 * @throws UcpIdOldConfigException
	 */
	public void initUcpIdConfig(String path, String charset) throws UcpIdOldConfigException{
		if ( path == null) {
			throw new UcpIdOldConfigException("환경설정 파일 파라미터가 null임", 201);
		}
		
		LineNumberReader reader = null;
		try {
			if (charset == null || charset.length() == 0) {
				reader = new LineNumberReader(new BufferedReader(new InputStreamReader(new FileInputStream(path))));
			}else {
				reader = new LineNumberReader(new BufferedReader(new InputStreamReader(new FileInputStream(path), charset)));
			}
		}catch (FileNotFoundException e) {
			throw new UcpIdOldConfigException(path+" file does not exist", 201, e);
		}catch (UnsupportedEncodingException e) {
			throw new UcpIdOldConfigException(path+" file is not charset encoding : " + charset, 201, e);
		}
		
		try {
			while(reader.ready()) {
				String line = reader.readLine();
				// Only a '#' in the first column marks a comment. An indented '#' line that holds
				// '=' is parsed as a key.
				if (line.length() == 0 || line.charAt(0) == '#' || line.indexOf('=') == -1) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(line, "=");
				String key = st.nextToken().trim();
				// With an empty delimiter set, nextToken returns the rest of the line with its
				// leading '=', which substring(1) drops, so values may contain '='. Example:
				// "UCPID_CpCode = A=B" gives key "UCPID_CpCode" and value "A=B". The line "=x" has
				// no second token and ends in the generic 201 failure.
				String value = st.nextToken("").substring(1).trim();
				// Keys match case-insensitively, unknown keys are ignored, and a repeated key
				// keeps its last value. Fields are not cleared first, so a second call keeps
				// earlier values for keys the new file lacks.
				if (key.equalsIgnoreCase("UCPID_ServerAddr")) {
					this.ucpIdServerAddress = value;
				}else if (key.equalsIgnoreCase("UCPID_ServerPort")) {
					this.ucpIdServerPort = Integer.parseInt(value);
				}else if (key.equalsIgnoreCase("UCPID_ServerConnTimeout")) {
					// Both timeouts are optional and stay at 10000 when absent.
					this.ucpIdServerConnTimeout = Integer.parseInt(value);
				}else if (key.equalsIgnoreCase("UCPID_ServerReadTimeout")) {
					this.ucpIdServerReadTimeout = Integer.parseInt(value);
				}else if (key.equalsIgnoreCase("UCPID_CpCode")) {
					this.ucpIdCpCode = value;
				}else if (key.equalsIgnoreCase("UCPID_ServerCertFile")) {
					this.ucpIdServerCertFile = value;
				}
			}
		}catch(IOException e) {
			throw new UcpIdOldConfigException(path+" file content is not valid", 201, e);
		}catch(NumberFormatException e) {
			throw new UcpIdOldConfigException(path+" file number content is not valid", 201, e);
		}catch(Exception e) {
			// This also catches the NoSuchElementException thrown for a line that starts with '='.
			throw new UcpIdOldConfigException(path+" file process fail", 201, e);
		}
		finally{
			// reader is non-null here, because both open failures throw before this try.
			try{ reader.close();
			}catch (IOException e) {}
		}
		
		if (this.ucpIdServerAddress == null || this.ucpIdServerAddress.length() == 0) {
			throw new UcpIdOldConfigException(path+" : UCPID 서버 주소 미설정", 201);
		}
		// Port 0, the int default, counts as unset.
		if (this.ucpIdServerPort == 0) {
			throw new UcpIdOldConfigException(path+" : UCPID 서버 접속 포트 미설정", 201);
		}
		if (this.ucpIdCpCode == null || this.ucpIdCpCode.length() == 0) {
			throw new UcpIdOldConfigException(path+" : UCPID 기관코드 미설정", 201);
		}
		if (this.ucpIdServerCertFile == null || this.ucpIdServerCertFile.length() == 0) {
			throw new UcpIdOldConfigException(path+" : UCPID 기관 서버인증서 미설정", 201);
		}
		try{
			byte[] signCert = zenbevexManager.readFile(this.ucpIdServerCertFile);
			X509Certificate cert = zenbevexManager.generateCert(signCert); 
			this.ucpIdServerCert = cert;
		}catch(zenbevexException e) {
			throw new UcpIdOldConfigException(path+" : UCPID 기관 서버인증서 로딩 실패 : " + e.getMessage(), 201, e);
		}
		// This check comes last, so loadCertManager or setCertManager must run before this method.
		// Otherwise the file is parsed and the certificate loaded, yet initialized stays false.
		if (this.certManager == null) {
			throw new UcpIdOldConfigException("CertManager 객체가 미설정", 201);
		}
		
		this.initialized = true;
	}

	/**
	 * CertManager 설정
	 * zenbevex 기본 환경설정을 기반으로 CertManager 를 별도로 만들어서 설정할 수 있음 
	 * @param certManager
	 * @throws UcpIdOldConfigException
	 */
	public void setCertManager(CertManager certManager) throws UcpIdOldConfigException {
		if (certManager == null) {
			throw new UcpIdOldConfigException("CertManager 객체 파라미터가 null임", 201);
		}
		this.certManager			= certManager;
	}

	public CertManager getCertManager() {
		return certManager;
	}
	public String getUcpIdServerAddress() {
		return ucpIdServerAddress;
	}
	public int getUcpIdServerPort() {
		return ucpIdServerPort;
	}
	public int getUcpIdServerConnTimeout() {
		return ucpIdServerConnTimeout;
	}
	public int getUcpIdServerReadTimeout() {
		return ucpIdServerReadTimeout;
	}
	public String getUcpIdCpCode() {
		return ucpIdCpCode;
	}
	public String getUcpIdServerCertFile() {
		return ucpIdServerCertFile;
	}
	public X509Certificate getUcpIdServerCert() {
		return ucpIdServerCert;
	}

	public boolean isInit() {
		return initialized;
	}
		
	
}
