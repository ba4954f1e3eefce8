package com.zenbevex.api;

import com.zenbevex.util.Strings;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * UCP-ID 를 위한 환경설정 클래스
 * 설정 파일을 읽어 환경정보를 반환함
 */
public class UcpIdConfig {

    /**
     * UCP-ID 서버 환경 설정 여부
     */
    private boolean initialized = false;
    
    /**
     * 인증서 관리 CertManager
     */
    private CertManager certManager;

    /**
     * UCP-ID 서버 접속 주소
     */
    private String ucpIdServerAddress;
    
    /**
     * UCP-ID 서버 접속 포트
     */
    private int ucpIdServerPort;
    
    /**
     * UCP-ID 서버 연결 타임아웃
     */
    private int ucpIdServerConnTimeout = 10000;

    /**
     * UCP-ID 서버 응답 타임아웃
     */
    private int ucpIdServerReadTimeout = 10000;
    
    /**
     * UCP-ID 기관코드(CP코드)
     */
    private String ucpIdCpCode;
    
    /**
     * zenbevex 전자서명/키관리 환경설정을 초기화 함.
     * @param filepath 환경설정 파일 경로
     * @exception UcpIdConfigException 환경설정 초기화 오류
     */
    public void initZenbevexConfig(String filepath) throws UcpIdConfigException {

        try {
            
            // 환경설정 파일 로딩
            zenbevexManager.init(filepath);
            
        } catch (zenbevexException e) {
            // Failures keep the zenbevexException error code and attach it as the cause.
            throw new UcpIdConfigException(e.getMessage(), e.getErrCode(), e);
        }
    }
    
    /**
     * CertManager 을 초기화 함
     * @exception UcpIdConfigException 인증서/개인키 설정 오류
     */
    public void loadCertManager() throws UcpIdConfigException {
        
        // CertDN is required because every certificate and key path below is built from it; null
        // or empty fails with code 206 before anything is loaded.
        if (zenbevexGEnv.CertDN == null || zenbevexGEnv.CertDN.length() == 0) {
            throw new UcpIdConfigException("zenbevex \uae30\ubcf8\ud658\uacbd \uc124\uc815\uc774 \ub418\uc5b4 \uc788\uc9c0 \uc54a\uc74c", 206);
        }
        
        // 인증서 관리 CertManager
        certManager = new CertManager();
        
        // 키암호화용 인증서 읽기
        String certKMFile = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.KmCertName + "." + zenbevexGEnv.CertExtName;
        // Paths are CertDir + CertDN + separator + name + "." + extension, and CertDir is joined
        // to CertDN with nothing in between. The field already holds the new, empty CertManager,
        // so a failure here or below leaves it partly loaded.
        try {
            certManager.setKmCert(zenbevexManager.readFile(certKMFile));
        } catch (zenbevexException e) {
            // File read errors keep the zenbevex error code, while certificate or key setting
            // errors map to one fixed code per step: 202 key-encryption certificate, 203
            // key-encryption key, 204 signing certificate, 205 signing key.
            throw new UcpIdConfigException(e.getMessage(), e.getErrCode());
        } catch (CertManagerException e) {
            throw new UcpIdConfigException("\ud0a4\uc554\ud638\ud654\uc6a9 \uc778\uc99d\uc11c \uc124\uc815 \uc624\ub958 - " + e.getMessage(), 202);
        }
        
        // 키암호화용 개인키 읽기 
        String priKMFile = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.KmPriKeyName + "." + zenbevexGEnv.PriKeyExtName;
        try {
            // Both private keys are set with the same zenbevexGEnv.Password.
            certManager.setKmPri(zenbevexManager.readFile(priKMFile), zenbevexGEnv.Password);
        } catch (zenbevexException e) {
            throw new UcpIdConfigException(e.getMessage(), e.getErrCode());
        } catch (CertManagerException e) {
            throw new UcpIdConfigException("\ud0a4\uc554\ud638\ud654\uc6a9 \uac1c\uc778\ud0a4 \uc124\uc815 \uc624\ub958 - " + e.getMessage(), 203);
        }
        
        // 전자서명용 인증서 읽기
        String certFile = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.SignCertName + "." + zenbevexGEnv.CertExtName;
        try {
            certManager.setSignCert(zenbevexManager.readFile(certFile));
        } catch (zenbevexException e) {
            throw new UcpIdConfigException(e.getMessage(), e.getErrCode());
        } catch (CertManagerException e) {
            throw new UcpIdConfigException("\uc11c\uba85\uc6a9 \uc778\uc99d\uc11c \uc124\uc815 \uc624\ub958 - " + e.getMessage(), 204);
        }
        
        // 전자서명용 개인키 읽기
        String priFile = zenbevexGEnv.CertDir + zenbevexGEnv.CertDN + Strings.FS + zenbevexGEnv.SignPriKeyName + "." + zenbevexGEnv.PriKeyExtName;
        try {
            certManager.setSignPri(zenbevexManager.readFile(priFile), zenbevexGEnv.Password);
        } catch (zenbevexException e) {
            throw new UcpIdConfigException(e.getMessage(), e.getErrCode());
        } catch (CertManagerException e) {
            throw new UcpIdConfigException("\uc11c\uba85\uc6a9 \uac1c\uc778\ud0a4 \uc124\uc815 \uc624\ub958 - " + e.getMessage(), 205);
        }
    }
    
    /**
     * 환경설정을 초기화 함
     * 플랫폼 기본 문자집합으로 환경설정 파일을 읽는다.
     * @param filepath 환경설정 파일 경로
     * @exception UcpIdConfigException 환경설정 파일 오류
     */
    public void initUcpIdConfig(String filepath) throws UcpIdConfigException {
        // A null charset makes the two-argument form fall back to the platform default encoding.
        initUcpIdConfig(filepath, null);
    }
    
    /**
     * 환경설정을 초기화 함
     * @param filepath 환경설정 파일 경로
     * @param charset 환경설정 파일의 문자 집합
     * @exception UcpIdConfigException 환경설정 파일 오류
     */
    public void initUcpIdConfig(String filepath, String charset) throws UcpIdConfigException {
        
        if (filepath == null) {
            throw new UcpIdConfigException("\ud658\uacbd\uc124\uc815 \ud30c\uc77c \ud30c\ub77c\ubbf8\ud130\uac00 null\uc784", 201);
        }
        
        BufferedReader breader = null;
        LineNumberReader reader = null;
        
        try {
            // An empty charset string is treated the same as null.
            if (charset == null || charset.length() == 0) {
                breader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath)));
            } else {
                breader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath), charset));
            }
            reader = new LineNumberReader(breader);
            
        } catch (FileNotFoundException e) {
            throw new UcpIdConfigException(filepath + " file does not exist", 201, e);
        } catch (UnsupportedEncodingException e) {
            throw new UcpIdConfigException(filepath + " file is not charset encoding : " + charset, 201, e);
        }
        
        try {
            // The loop stops as soon as ready() reports false, and each line is taken whole from
            // readLine.
            while (reader.ready()) {
                
                // read line
                String line = reader.readLine();
                
                // skip empty lines, comments and lines without '='
                if (line.length() == 0 || line.charAt(0) == '#' || line.indexOf('=') == -1) {
                    // Only a '#' in the first column marks a comment; a line with spaces before
                    // '#' is still parsed as a setting if it contains '='.
                    continue;
                }
                
                StringTokenizer tokenizer = new StringTokenizer(line, "=");
                String key = tokenizer.nextToken().trim();
                // For "UCPID_ServerPort = 8000" the key is "UCPID_ServerPort", nextToken("")
                // returns the rest "= 8000", substring(1) drops the '=' and trim gives "8000". Any
                // later '=' stays in the value. A line starting with '=' has no second token and
                // ends in the general Exception branch.
                String value = tokenizer.nextToken("").substring(1).trim();
                
                // Keys match case-insensitively; unknown keys are ignored and a repeated key keeps
                // its last value.
                if (key.equalsIgnoreCase("UCPID_ServerAddr")) {
                    ucpIdServerAddress = value;
                } else if (key.equalsIgnoreCase("UCPID_ServerPort")) {
                    ucpIdServerPort = Integer.parseInt(value);
                } else if (key.equalsIgnoreCase("UCPID_ServerConnTimeout")) {
                    // Timeouts keep 10000 when absent; a non-numeric value raises
                    // NumberFormatException, reported as code 201.
                    ucpIdServerConnTimeout = Integer.parseInt(value);
                } else if (key.equalsIgnoreCase("UCPID_ServerReadTimeout")) {
                    ucpIdServerReadTimeout = Integer.parseInt(value);
                } else if (key.equalsIgnoreCase("UCPID_CpCode")) {
                    ucpIdCpCode = value;
                }
            }
            
        } catch (IOException e) {
            // Every failure in this method uses code 201; only the message differs.
            throw new UcpIdConfigException(filepath + " file content is not valid", 201, e);
        } catch (NumberFormatException e) {
            throw new UcpIdConfigException(filepath + " file number content is not valid", 201, e);
        } catch (Exception e) {
            throw new UcpIdConfigException(filepath + " file process fail", 201, e);
        } finally {
            // reader wraps breader and the file stream, so closing it closes all three.
            try {reader.close();} catch (IOException ignored) {}
        }
        
        // Fields read before a failed check stay set, but initialized only becomes true after
        // every check passes.
        if (ucpIdServerAddress == null || ucpIdServerAddress.length() == 0) {
            throw new UcpIdConfigException(filepath + " : UCPID \uc11c\ubc84 \uc8fc\uc18c \ubbf8\uc124\uc815", 201);
        }
        
        // Port 0 counts as unset, so 0 cannot be configured.
        if (ucpIdServerPort == 0) {
            throw new UcpIdConfigException(filepath + " : UCPID \uc11c\ubc84 \uc811\uc18d \ud3ec\ud2b8 \ubbf8\uc124\uc815", 201);
        }
        
        if (ucpIdCpCode == null || ucpIdCpCode.length() == 0) {
            throw new UcpIdConfigException(filepath + " : UCPID \uae30\uad00\ucf54\ub4dc \ubbf8\uc124\uc815", 201);
        }
        
        // A CertManager must already be present, from loadCertManager or setCertManager, or the
        // file is read but initialization still fails.
        if (certManager == null) {
            throw new UcpIdConfigException("CertManager \uac1d\uccb4\uac00 \ubbf8\uc124\uc815", 201);
        }
        
        initialized = true;
    }

    /**
     * CertManager 객체 설정
     * @param certManager 공인인증서 관리 클래스
     * @exception UcpIdConfigException CertManager 객체 파라미터 NULL 오류
     */
    public void setCertManager(CertManager certManager) throws UcpIdConfigException {

        // Rejecting null means a CertManager, once set, cannot be cleared through this method.
        if (certManager == null) {
            throw new UcpIdConfigException("CertManager \uac1d\uccb4 \ud30c\ub77c\ubbf8\ud130\uac00 null\uc784", 201);
        }
        
        this.certManager = certManager;
    }
    
    /**
     * CertManager 객체 반환
     * @return 공인인증서 관리 클래스
     */
    public CertManager getCertManager() {
        return certManager;
    }

    /**
     * UCP-ID 서버 접속 주소 반환
     * @return UCP-ID 서버 접속 주소
     */
    public String getUcpIdServerAddress() {
        return ucpIdServerAddress;
    }

    /**
     * UCP-ID 서버 접속 포트 반환
     * @return UCP-ID 서버 접속 포트
     */
    public int getUcpIdServerPort() {
        return ucpIdServerPort;
    }

    /**
     * UCP-ID 서버 연결 타임아웃 반환
     * @return UCP-ID 서버 연결 타임아웃
     */
    public int getUcpIdServerConnTimeout() {
        return ucpIdServerConnTimeout;
    }

    /**
     * UCP-ID 서버 응답 타임아웃 반환
     * @return UCP-ID 서버 응답 타임아웃
     */
    public int getUcpIdServerReadTimeout() {
        return ucpIdServerReadTimeout;
    }

    /**
     * UCP-ID 기관코드(CP코드) 반환
     * @return UCP-ID 기관코드(CP코드)
     */
    public String getUcpIdCpCode() {
        return ucpIdCpCode;
    }
    
    /**
     * UCP-ID 서버 환경 설정 여부를 반환함.
     * @return 초기화여부
     */
    public boolean isInit() {
        return this.initialized;
    }
}
