package com.zenbevex.api;

import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.x509.SubjectKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.provider.zenbevexProvider;
import com.zenbevex.util.Hex;
import com.zenbevex.util.PasswordUtil;
import com.zenbevex.util.Strings;
import com.zenbevex.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.Key;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * 이 클래스는 zenbevex API 의 환경변수 정보에 대한 처리를 담당한다
 *
 */
public class zenbevexGEnv {

    // 문자열 상수(UTF-8)
    public static final String CHARSET_UTF8 = "UTF-8";
    // 문자열 상수(EUC-KR)
    public static final String CHARSET_EUCKR = "EUC-KR";

    /**
     * 신뢰 루트인증서
     */
    private static List trustRootCerts = Collections.synchronizedList(new ArrayList());

    /**
     * 신뢰 루트인증서 파일명(SKI_시리얼번호.der)
     */
    private static List trustRootFileNames = Collections.synchronizedList(new ArrayList());

    /**
     * 신뢰 루트인증서 해쉬값
     */
    public static List trustRootsHash = Collections.synchronizedList(new ArrayList());

    /**
     * 신뢰 루트인증서 주체 CN
     */
    public static List trustRootsCN = Collections.synchronizedList(new ArrayList());

    /**
     * 신뢰 루트인증서 공개키 암호알고리즘
     */
    public static List trustRootsAlg = Collections.synchronizedList(new ArrayList());

    /**
     * CA 인증서
     */
    public static List caCerts = Collections.synchronizedList(new ArrayList());

    // 자격 검증 방법 상수(CRL Validation)
    public static int VD_CRL = 1;
    // 자격 검증 방법 상수(OCSP Validation)
    public static int VD_OCSP = 2;
    // 자격 검증 방법 상수(No CRL Validation)
    public static int VD_NOCRL = 3;
    // 자격 검증 방법 상수(No CRL & Validity Validation)
    public static int VD_NOCRL_NOVALIDITY = 4;
    // 자격 검증 방법 상수(Open API Validation)
    public static int VD_OPENAPI = 5;
    // zenbevex 서비스 방법 상수(직접)
    public static int NET_DIRECT = 1;
    // zenbevex 서비스 방법 상수(Daemon)
    public static int NET_DAEMON = 2;

    // 환경 정보 설정 여부
    public static boolean isSet = false;

    /**
     * 신뢰 인증서(TrustAnchor) 집합 객체
     */
    public static Set trust = Collections.synchronizedSet(new HashSet());


    // 현재 셋팅된 데몬 인덱스
    public static int currentNetDaemon = 0;

    /**
     * 인증서 정책 OID 집합 객체
     */
    public static Set Policy = Collections.synchronizedSet(new HashSet());

    // 신뢰 인증서 디렉토리
    /**
     * 신뢰 루트 인증서 파일을 저장하는 경로<br>
     * 환경 파일의 <code>TrustDir</code> 옵션에 해당
     */
    public static String TrustDir = new String();
    // 사용자 인증서 및 개인키 디렉토리

    /**
     * 이용자 인증서/개인키 파일 등을 저장하는 경로<br>
     * 환경 파일의 <code>CertDir</code> 옵션에 해당
     */
    public static String CertDir = new String();
    // 상위 CA 인증서 디렉토리

    /**
     * 상위 CA 인증서 파일이 저장된 경로<br>
     * 환경 파일의 <code>CADir</code> 옵션에 해당
     */
    public static String CADir = new String();
    // 상위 CA CRL 디렉토리
    public static String CRLDir = new String();
    // 상위 CA 인증서 DN
    public static String CertDN = new String();
    // 개인키 패스워드

    /**
     * 이용자 인증서/개인키 암호에 사용되는 패스워드<br>
     * 환경 파일의 <code>Password</code> 옵션에 해당
     */
    public static String Password = new String();

    // 자격 검증 방법 설정 옵션
    /**
     * 인증서 검증(자격 검증/서명 검증) Validation 설정 옵션<br>
     * 환경 파일의 <code>Validation</code> 옵션에 해당
     */
    public static int Validation = VD_CRL;

    // OCSP Responder 서버 URL
    /**
     * OCSP 서버 주소<br>
     * 환경 파일의 <code>OCSPUrl</code> 옵션에 해당
     */
    public static String OCSPUrl = "http://ocsp.zenbevex.org:4612";
    // OCSP 자동 백업 옵션
    public static boolean OCSPAutoBackup = false;
    // 네트워크 타임아웃 값
    /**
     * 네트워크 타임아웃 값<br>
     * 환경 파일의 <code>NetTimeout</code> 옵션에 해당
     */
    public static int NetTimeout = 10000;

    // 이용자 인증서 검증시 공동인증서와 같이 키사용 용도를 확인하는 옵션

    /**
     * 이용자 인증서 검증시 <code>키용도</code>를 확인하는 옵션<br>
     * 환경 파일의 <code>VDRecipient</code> 옵션에 해당<br>
     * 기본값 : <code>true</code> 옵션
     */
    public static boolean VDRecipient = true;

    // 공동인증서 프로파일에 따라 키사용 용도를 확인함

    /**
     * 이용자 인증서 검증시 키용도를 프로파일에 따라 확인하는 옵션<br>
     * 환경 파일의 <code>GeneralSyntax</code> 옵션에 해당<br>
     * 기본값 : <code>true</code> 옵션
     */
    public static boolean GeneralSyntax = true;

    /**
     * IV 생성 옵션<br>
     * 환경 파일의 <code>GenerationIV</code> 옵션에 해당<br>
     * 기본값 : <code>false</code> 옵션
     */
    public static boolean GenerationIV = false;
    // 인증서 프로파일 검증 옵션

    /**
     * 이용자 인증서 프로파일 검증 수행 옵션<br>
     * 기본값 : <code>true</code> 옵션
     */
    public static boolean VDCertView = true;

    /**
     * 시험용 신뢰 루트 사용 옵션<br>
     * 환경 파일의 <code>TestRoot</code> 옵션에 해당<br>
     * 기본값 : <code>false</code> 옵션
     */
    public static boolean TestRoot = false;
    // CRL 저장 옵션
    // false -> 다운 받은 CRL 저장안함
    // true -> 다운 받은 CRL 저장함

    /**
     * 다운로드한 CRL 저장 옵션<br>
     * 환경 파일의 <code>SaveCRL</code> 옵션에 해당<br>
     * 기본값 : <code>true</code> 옵션
     */
    public static boolean SaveCRL = true;

    // zenbevex 서비스 방법 설정 옵션

    /**
     * 네트워크 방식 설정 옵션<br>
     * zenbevex 서비스 설정 방법 설정 옵션. DIRECT(1) or DAEMON(2)<br>
     * 환경 파일의 <code>NetOpt</code> 옵션에 해당
     */
    public static int NetOpt = NET_DIRECT;

    /**
     * zenbevex Daemon IP 목록. 이중화를 위해 ';' 로 구분해서 중복 설정 가능<br>
     * 환경 파일의 <code>DaemonIP</code> 옵션에 해당
     */
    public static List DaemonIP = Collections.synchronizedList(new ArrayList());


    // zenbevex Daemon Port
    /**
     * zenbevex Daemon 포트 설정<br>
     * 환경 파일의 <code>DaemonPort</code> 옵션에 해당
     */
    public static int DaemonPort = 0;

    // 기본 타임아웃 설정 값
    /**
     * 타임아웃 설정<br>
     * 환경 파일의 <code>Timeout</code> 옵션에 해당
     */
    public static int Timeout = 10000;

    /**
     * 키관리 인증서 이름<br>
     * 기본값 : <code>kmCert</code> 문자열
     */
    public static String KmCertName = "kmCert";
    /**
     * 전자서명 인증서 이름<br>
     * 기본값 : <code>signCert</code> 문자열
     */
    public static String SignCertName = "signCert";
    /**
     * 키관리 개인키 이름<br>
     * 기본값 : <code>kmPri</code> 문자열
     */
    public static String KmPriKeyName = "kmPri";
    /**
     * 전자서명 개인키 이름<br>
     * 기본값 : <code>signPri</code> 문자열
     */
    public static String SignPriKeyName = "signPri";
    /**
     * 인증서 확장자<br>
     * 기본값 : <code>der</code> 문자열
     */
    public static String CertExtName = "der";
    /**
     * 개인키 확장자<br>
     * 기본값 : <code>key</code> 문자열
     */
    public static String PriKeyExtName = "key";
    /**
     * CRL 확장자<br>
     * 기본값 : <code>crl</code> 문자열
     */
    public static String CRLExtName = "crl";

    /**
     * LDAP Attribute 명 - CA 인증서<br>
     * 기본값 : <code>cacertificate</code> 문자열
     */
    public static String LDAPCertAttr = "cacertificate";
    /**
     * LDAP Attribute 명 - 사용자 인증서<br>
     * 기본값 : <code>usercertificate</code> 문자열
     */
    public static String LDAPUserCertAttr = "usercertificate";
    /**
     * LDAP Attribute 명 - authorityRevocationList<br>
     * 기본값 : <code>authorityrevocationlist</code> 문자열
     */
    public static String LDAPARLAttr = "authorityrevocationlist";
    /**
     * LDAP Attribute 명 - certificateRevocationList<br>
     * 기본값 : <code>certificaterevocationlist</code> 문자열
     */
    public static String LDAPCRLAttr = "certificaterevocationlist";

    /**
     * CTL 배포 지점(LDAP URL)<br>
     * 환경 파일의 <code>CTLDp</code> 옵션에 해당
     */
    public static String CTLDp = "ldap://ds.zenbevex.or.kr:389/cn=KISA-CTL,ou=ROOTCA,o=KISA,c=KR?certificateTrustList";

    // Channel 관련 추가 설정 옵션

    /**
     * Channel 서버 IP<br>
     * 환경 파일의 <code>ChannelSrvIP</code> 옵션에 해당
     */
    public static String ChannelSrvIP = new String();

    /**
     * Channel 서버 Port<br>
     * 환경 파일의 <code>ChannelPort</code> 옵션에 해당
     */
    public static int ChannelPort = 0;

    /**
     * Channel 타임아웃 설정<br>
     * 환경 파일의 <code>ChannelTimeout</code> 옵션에 해당
     */
    public static int ChannelTimeout = 2000;

    /**
     * Channel 클라이언트 서명 옵션<br>
     * 환경 파일의 <code>ChannelClientSign</code> 옵션에 해당
     */
    public static boolean ChannelClientSign = false;

    /**
     * Channel 클라이언트 서명 검증 옵션<br>
     * 환경 파일의 <code>ChannelClientVerify</code> 옵션에 해당
     */
    public static boolean ChannelClientVerify = true;


    /**
     * Branotra 정책 OID 집합 객체
     */
    public static Set BranotraPolicy = Collections.synchronizedSet(new HashSet());

    /**
     * 해쉬알고리즘 강화 허용 옵션<br>
     * 환경 파일의 <code>AllowHashStrength</code> 옵션에 해당
     */
    public static boolean AllowHashStrength = false;

    /**
     * 기본 정책 및 신뢰 루트/CA 인증서를 설정함
     * @throws zenbevexGEnvException 신뢰 루트 인증서 로드 실패 시 예외
     */
    protected static synchronized void init() throws zenbevexGEnvException {
        // Once set, both init methods return at once. The file-based init only takes effect if it
        // runs before anything else has completed this method.
        if (isSet) {
            return;
        }
        //환경정보 분석
        setCertPolicy("1.2.410.200004.2.1;1.2.410.200005.1.1.1;"
                + "1.2.410.200005.1.1.2;1.2.410.200005.1.1.3;1.2.410.200005.1.1.4;1.2.410.200005.1.1.5;");  // 기본 인증서 정책 OID
        // Roots are loaded before the CA certificates. A root failure throws and leaves isSet
        // false, but the default Policy has already been replaced.
        initTrustAnchors();
        setBranotraPolicy("1.2.410.200005.1.1.6.6;1.2.410.200005.1.1.6.7;"); // 기본 Branotra 정책 OID
        initCaCerts();
        isSet = true;
    }

    /**
     * 환경 파일로부터 환경변수를 설정하고 신뢰 인증서를 등록함
     * @param file 환경 파일 경로
     * @param enc 사용자 지정 문자열 인코딩
     * @throws zenbevexGEnvException 파일 에러 혹은 파일 부정합 시 예외
     */
    protected static synchronized void init(String file, String enc) throws zenbevexGEnvException {
        // 1. 설정 값이 존재하는 지 검사함
        if (isSet) {
            return;
        }

        // 1-0. zenbevex 기본 인증서를 등록함
        init();

        // 1-1. 파일내의 설정 값을 load
        trust.clear();
        // init() has just set isSet to true and filled trust with the bundled roots. Resetting
        // both makes the file path rebuild the anchors, and isSet stays false unless every later
        // step succeeds.
        isSet = false;

        LineNumberReader lr = null;

        try {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // A null or empty encoding falls back to the platform default charset.
                if (enc != null && enc.length() != 0) {
                    lr = new LineNumberReader(new BufferedReader(new InputStreamReader(fis, enc)));
                } else {
                    lr = new LineNumberReader(new BufferedReader(new InputStreamReader(fis)));
                }
            } catch (FileNotFoundException fnfe) {
                throw new zenbevexGEnvException(file + " file does not exist", fnfe);
            } catch (UnsupportedEncodingException uee) {
                throw new zenbevexGEnvException(file + " file is not charset encoding : " + enc, uee);
            } finally {
                // The stream is closed here only if building the reader failed. Otherwise closing
                // lr at the end also closes it.
                if (lr == null && fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ign) {
                    }
                }
            }
            String line;
            String password = null;
            String key;
            String value;
            // ready() ends the loop once the stream has no more input. A null line is still
            // guarded against below.
            while (lr.ready()) {
                line = lr.readLine();
                // A line is skipped only when it is empty, starts with '#' in its first column, or
                // has no '='. An indented '#' line that contains '=' is parsed. Unknown keys are
                // ignored, and a key that appears again overrides the earlier value.
                if (line == null || line.length() == 0 || line.charAt(0) == '#' || (line.indexOf('=') == -1)) { // 주석 문장
                    continue;
                }
                // 정보분석
                StringTokenizer strtok = new StringTokenizer(line, "=");
                key = strtok.nextToken().trim();
                // nextToken("") switches to an empty delimiter set and returns the rest of the
                // line, starting with the '=' the first token stopped at. substring(1) drops that
                // '=', so any later '=' stays in the value: "Password=a=b" gives key "Password"
                // and value "a=b", and "Key=" gives an empty value.
                value = strtok.nextToken("").substring(1).trim();
                if (key.equalsIgnoreCase("Policy")) {
                    setCertPolicy(value); // 정책명
                } else if (key.equalsIgnoreCase("TrustDir")) {
                    TrustDir = value; // 신뢰 인증서 디렉토리
                } else if (key.equalsIgnoreCase("CertDir")) {
                    CertDir = value; // 사용자 인증서 및 개인키 디렉토리
                } else if (key.equalsIgnoreCase("CADir")) {
                    CADir = value; // 상위 CA 인증서 디렉토리
                } else if (key.equalsIgnoreCase("CRLDir")) {
                    CRLDir = value; // 상위 CA CRL 디렉토리
                } else if (key.equalsIgnoreCase("CertDN")) {
                    CertDN = value; // 상위 CA 인증서 DN값
                } else if (key.equalsIgnoreCase("Password")) {
                    password = value;
                } else if (key.equalsIgnoreCase("Validation")) {
                    // Only CRL, OCSP and NOCRL are accepted from the file. VD_NOCRL_NOVALIDITY
                    // cannot be set this way.
                    if (value.equalsIgnoreCase("CRL")) {
                        Validation = VD_CRL; // 자격 검증 방법 설정 옵션
                    } else if (value.equalsIgnoreCase("OCSP")) {
                        Validation = VD_OCSP;
                    } else if (value.equalsIgnoreCase("NOCRL")) {
                        Validation = VD_NOCRL;
                    } else {
                        throw new zenbevexGEnvException("Validation option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("OCSPUrl")) {
                    OCSPUrl = value; // OCSP Responder 서버 URL
                } else if (key.equalsIgnoreCase("OCSPAutoBackup")) {
                    if (value.equalsIgnoreCase("YES")) {
                        OCSPAutoBackup = true; // OCSP 자동 백업 옵션
                    } else if (value.equalsIgnoreCase("NO")) {
                        OCSPAutoBackup = false;
                    } else {
                        throw new zenbevexGEnvException("OCSPAutoBackup option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("NetTimeout")) {
                    NetTimeout = Integer.parseInt(value); // 네트워크 타임아웃 값
                } else if (key.equalsIgnoreCase("VDRecipient")) {
                    if (value.equalsIgnoreCase("YES")) {
                        VDRecipient = true; //이용자 인증서 검증시 공동인증서와 같이 키사용 용도를 확인하는 옵션
                    } else if (value.equalsIgnoreCase("NO")) {
                        VDRecipient = false;
                    } else {
                        throw new zenbevexGEnvException("VDRecipient option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("GeneralSyntax")) {
                    if (value.equalsIgnoreCase("YES")) {
                        GeneralSyntax = true; //공동인증서 프로파일에 따라 키사용 용도를 확인함
                    } else if (value.equalsIgnoreCase("NO")) {
                        GeneralSyntax = false;
                    } else {
                        throw new zenbevexGEnvException("GeneralSyntax option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("GenerationIV")) {
                    if (value.equalsIgnoreCase("YES")) {
                        GenerationIV = true; // IV 생성 옵션
                    } else if (value.equalsIgnoreCase("NO")) {
                        GenerationIV = false;
                    } else {
                        throw new zenbevexGEnvException("GenerationIV option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("TestRoot")) {
                    if (value.equalsIgnoreCase("YES")) {
                        TestRoot = true; // 시험용 신뢰 루트 사용 옵션
                    } else if (value.equalsIgnoreCase("NO")) {
                        TestRoot = false;
                    } else {
                        throw new zenbevexGEnvException("TestRoot option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("SaveCRL")) {
                    if (value.equalsIgnoreCase("YES")) {
                        SaveCRL = true; // CRL 저장 옵션
                    } else if (value.equalsIgnoreCase("NO")) {
                        SaveCRL = false;
                    } else {
                        throw new zenbevexGEnvException("SaveCRL option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("NetOpt")) {
                    if (value.equalsIgnoreCase("DIRECT")) {
                        NetOpt = NET_DIRECT; // 네트워크 방식 설정 옵션
                    } else if (value.equalsIgnoreCase("DAEMON")) {
                        NetOpt = NET_DAEMON;
                    } else {
                        throw new zenbevexGEnvException("NetOpt option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("DaemonIP")) {
                    // 이중화를 위해 ';' 로 구분해서 중복 설정 가능
                    if (DaemonIP == null) {
                        throw new zenbevexGEnvException("DaemonIP object is null");
                    }
                    // Each DaemonIP line replaces the whole list. "hostA;hostB" gives two entries,
                    // and ";;" gives no empty entry because StringTokenizer skips empty tokens.
                    DaemonIP.clear();
                    strtok = new StringTokenizer(value, ";");
                    while (strtok.hasMoreTokens()) {
                        String daemon = strtok.nextToken().trim();
                        DaemonIP.add(daemon);
                    }
                } else if (key.equalsIgnoreCase("DaemonPort")) {
                    DaemonPort = Integer.parseInt(value); // zenbevex Daemon Port
                } else if (key.equalsIgnoreCase("Timeout")) {
                    Timeout = Integer.parseInt(value); // 기본 타임아웃 설정
                } else if (key.equalsIgnoreCase("KmCertName")) {
                    KmCertName = value;
                } else if (key.equalsIgnoreCase("SignCertName")) {
                    SignCertName = value;
                } else if (key.equalsIgnoreCase("KmPriKeyName")) {
                    KmPriKeyName = value;
                } else if (key.equalsIgnoreCase("SignPriKeyName")) {
                    SignPriKeyName = value;
                } else if (key.equalsIgnoreCase("CertExtName")) {
                    CertExtName = value;
                } else if (key.equalsIgnoreCase("PriKeyExtName")) {
                    PriKeyExtName = value;
                } else if (key.equalsIgnoreCase("CRLExtName")) {
                    CRLExtName = value;
                } else if (key.equalsIgnoreCase("CTLDp")) {
                    CTLDp = value; // CTL 배포 지점
                    // Channel 옵션
                } else if (key.equalsIgnoreCase("ChannelSrvIP")) {
                    ChannelSrvIP = value; // 해당 서비스 Channel IP ( 주의!: ";" 로 구분하여 중복 설정 하지 못함 )
                } else if (key.equalsIgnoreCase("ChannelPort")) {
                    ChannelPort = Integer.parseInt(value);	// 해당 서비스 Channel Port
                } else if (key.equalsIgnoreCase("ChannelTimeout")) {
                    ChannelTimeout = Integer.parseInt(value);	// 해당 서비스 Channel Timeout
                } else if (key.equalsIgnoreCase("ChannelClientSign")) {
                    if (value.equalsIgnoreCase("YES")) {
                        ChannelClientSign = true; // Channel 클라이언트 서명
                    } else if (value.equalsIgnoreCase("NO")) {
                        ChannelClientSign = false;
                    } else {
                        throw new zenbevexGEnvException("ChannelClientSign option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("ChannelClientVerify")) {
                    if (value.equalsIgnoreCase("YES")) {
                        ChannelClientVerify = true; // Channel 클라이언트 서명 검증
                    } else if (value.equalsIgnoreCase("NO")) {
                        ChannelClientVerify = false;
                    } else {
                        throw new zenbevexGEnvException("ChannelClientVerify option is not valid : " + value);
                    }
                } else if (key.equalsIgnoreCase("BranotraPolicy")) {
                    setBranotraPolicy(value); // Branotra 정책
                } else if (key.equalsIgnoreCase("AllowHashStrength")) {
                    // 해쉬알고리즘 강화 허용 여부
                    if (value.equalsIgnoreCase("YES")) {
                        AllowHashStrength = true;
                    } else if (value.equalsIgnoreCase("NO")) {
                        AllowHashStrength = false;
                    } else {
                        throw new zenbevexGEnvException("AllowHashStrength option is not valid : " + value);
                    }
                }
            }
            if (password != null) {
                // The password is decoded only after every line has been read, so the CertDir used
                // for the default key file path is already set wherever the Password line appears
                // in the file.
                Password = decodePassword(password);
            }

        } catch (IOException ioe) {
            throw new zenbevexGEnvException(file + " file content is not valid", ioe);
        } catch (NumberFormatException nfe) {
            // Integer.parseInt failures on NetTimeout, DaemonPort, Timeout, ChannelPort or
            // ChannelTimeout are reported here as a file error.
            throw new zenbevexGEnvException(file + " file number content is not valid", nfe);
        } finally {
            if (lr != null) {
                try {
                    lr.close();
                } catch (IOException ign) {
                }
            }
        }

        // Checked after the whole file, because NetOpt, DaemonIP and DaemonPort may appear in any
        // order. A port of 0 counts as unset.
        if (NetOpt == NET_DAEMON) {
            if (DaemonIP == null || DaemonIP.size() == 0) {
                throw new zenbevexGEnvException("zenbevex Daemon ip is not setting");
            }
            if (DaemonPort == 0) {
                throw new zenbevexGEnvException("zenbevex Daemon port is not setting");
            }
        }

        try {
            // A false result means a stored root file is missing, unreadable or different from the
            // bundled one. In that case every root is written again.
            if (!setTrustAnchors()) {
                makeTrustAnchors();
            }
        } catch (zenbevexGEnvException yge) {
            // Rethrown unchanged so its own message is kept. Any other failure empties trust,
            // leaving no anchors.
            throw yge;
        } catch (Exception e) {
            trust.clear();
            throw new zenbevexGEnvException("fail to initialize TrustAnchor : " + e.getMessage());
        }
        isSet = true;
    }

    /**
     * DN 으로부터 CN 값을 구하여 반환함
     *
     * @param dn 주체 DN 값
     * @return CN 값, 없으면 빈 문자열
     */
    private static String extractCN(String dn) {
        try {
            StringTokenizer strtok = new StringTokenizer(dn, ",");
            while (strtok.hasMoreTokens()) {
                String token = strtok.nextToken();
                if (token == null || token.length() <= 0) {
                    continue;
                }
                // A component matches only when it starts exactly with "cn=", ignoring case. No
                // whitespace is trimmed first.
                if (token.toLowerCase().startsWith("cn=")) {
                    StringTokenizer strtok2 = new StringTokenizer(token, "=");
                    strtok2.nextToken();
                    // Returns the text between the first and second '=' up to the next ','.
                    // "CN=Root CA,O=Org" gives "Root CA". "CN=" alone makes nextToken throw, which
                    // gives an empty string.
                    return strtok2.nextToken();
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * zenbevex Daemon 서버에 접근할 IP List 중 순환 방식으로 IP인덱스를 반환함
     *
     * @return IP인덱스, 없을 경우 -1을 반환
     */
    public static synchronized int getDaemonIP() {
        if (DaemonIP == null || DaemonIP.size() == 0) {
            return -1;
        }

        int ip = currentNetDaemon;
        // Round robin over the list. With 3 entries and a current value of 2, this returns 2 and
        // the next call returns 0. The value returned is an index, not an address.
        currentNetDaemon = (currentNetDaemon + 1) % DaemonIP.size();

        return ip;
    }

    /**
     * 클래스 리소스에서 신뢰 루트 인증서를 로드하여 등록함<br>
     * 신뢰 루트인증서리스트(인증서, 파일명, 해쉬값, 주체 CN, 공개키 알고리즘) 정보를 설정함
     *
     * @throws zenbevexGEnvException 인증서 로드 실패 혹은 정보 부정합 시 예외 발생
     */
    private static synchronized void initTrustAnchors() throws zenbevexGEnvException {
        System.out.println("initial trust anchors...");
        trustRootCerts.clear();
        trustRootFileNames.clear();
        trustRootsHash.clear();
        trustRootsCN.clear();

        trustRootsAlg.clear();
        trust.clear();

        // CertificateFactory 생성
        String file = null;
        CertificateFactory cf = null;
        X509Certificate cert = null;
        try {
            cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
        } catch (Exception e) {
            throw new zenbevexGEnvException("fail to obtain zenbevex CertificateFactory : " + e.getMessage());
        }

        InputStream fis = null;
		// load trust root certs...
        synchronized (CertsConfig.rootCaCertNames) {
            for (int i = 0; i < CertsConfig.rootCaCertNames.size(); i++) {
                file = CertsConfig.rootCaCertsPath + CertsConfig.rootCaCertNames.get(i);
                try {
                    // 파일을 읽자!
                    fis = zenbevexGEnv.class.getResourceAsStream(file);
                    // 파싱하자!
                    cert = (X509Certificate) cf.generateCertificate(fis);
                } catch (Exception e) {
                    // Any bundled root that cannot be read or parsed stops the whole load, and the
                    // lists are left partly filled. CA certificates, by contrast, are only logged
                    // and skipped.
                    throw new zenbevexGEnvException("fail to get trust root : " + file + " - " + e.getMessage());
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ign) {
                        }
                    }
                }
                // 신뢰 루트 추가
                trustRootCerts.add(cert);

                // SubjectKeyID를 가져와서 파싱하자!
                // ex) SubjectKeyID_10진수시리얼.der
                DERObject skiObj = zenbevexManager.getX509ExtObject(cert, X509Extensions.SubjectKeyIdentifier.getId());
                if (skiObj == null) {
                    throw new zenbevexGEnvException("fail to get trust root SKI : " + cert.getSubjectDN().getName());
                }
                SubjectKeyIdentifier ski = SubjectKeyIdentifier.getInstance(skiObj);
                String skiHex = Hex.encodeStr(ski.getKeyIdentifier());
                // The stored file name is the hex SKI, an underscore, the decimal serial and
                // ".der". A serial of 255 gives "<ski hex>_255.der", not "ff". The index in
                // trustRootFileNames must match the index in trustRootCerts, because
                // setTrustAnchors and makeTrustAnchors pair them by position.
                String newfilename = skiHex + "_" + cert.getSerialNumber().toString() + ".der";

                trustRootFileNames.add(newfilename);

                try {
                    String sha256 = Hex.encodeStr(zenbevexManager.generateHashValue(zenbevexManager.SHA256_ALG_OID, cert.getEncoded())).toUpperCase();
                    trustRootsHash.add(sha256);
                } catch (Exception e) {
                    throw new zenbevexGEnvException("fail to get trust root hash : " + cert.getSubjectDN().getName() + " - " + e.getMessage());
                }
                String tmpValue = cert.getSubjectDN().getName();
                trustRootsCN.add(extractCN(tmpValue));
                trustRootsAlg.add(cert.getPublicKey().getAlgorithm());
                System.out.println("trust root cert[" + (i + 1) + "] loaded : " + cert.getSubjectDN().getName());
            }
        }

        if (trustRootCerts.size() == 0) {
            throw new zenbevexGEnvException("fail to create trust root cert is 0 : " + CertsConfig.rootCaCertsPath);
        }
        // 리스트 사이즈 검사
        if (trustRootCerts.size() != trustRootFileNames.size() || trustRootCerts.size() != trustRootsHash.size()) {
            String errmsg = "fail to create trust root cert info : " + CertsConfig.rootCaCertsPath;
            errmsg += Strings.NL + "- trustRoots : " + trustRootCerts.size() + ", trustRootsFile : " + trustRootFileNames.size()
                    + ", trustRootsHash : " + trustRootsHash.size();
            throw new zenbevexGEnvException(errmsg);
        }

        for (int i = 0; i < trustRootCerts.size(); i++) {
            // Anchors are built without name constraints.
            trust.add(new TrustAnchor((X509Certificate) trustRootCerts.get(i), null));
        }
    }

    /**
     * 클래스 리소스에서 CA 인증서를 로드하여 등록함<br>
     * 로드 실패 시 오류를 출력하고 계속 진행함
     */
    private static synchronized void initCaCerts() {
        System.out.println("initial CA certs...");
        caCerts.clear();

        // CertificateFactory 생성
        String file = null;
        CertificateFactory cf = null;
        InputStream fis = null;
        X509Certificate cert = null;
        try {
            cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
        } catch (Exception e) {
            System.err.println("fail to obtain zenbevex CertificateFactory : " + e.toString());
            return;
        }

		// load CA certs...
        for (int i = 0; i < CertsConfig.caCertNames.size(); i++) {
            // A CA certificate that fails to load is only logged. caCerts can therefore hold fewer
            // entries than caCertNames, and the indexes do not line up.
            file = CertsConfig.caCertsPath + CertsConfig.caCertNames.get(i);
            try {
                // 파일을 읽자!
                fis = zenbevexGEnv.class.getResourceAsStream(file);
                // 파싱하자!
                cert = (X509Certificate) cf.generateCertificate(fis);
                caCerts.add(cert);
                System.out.println("CA cert[" + (i + 1) + "] loaded : " + cert.getSubjectDN().getName());
            } catch (Exception e) {
                System.err.println("fail to get CA cert : " + file + " - " + e.toString());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ign) {
                    }
                }
            }
        }
    }

    /**
     * 신뢰 루트 인증서를 TrustDir 경로에 파일로 저장하고 신뢰 인증서 집합을 설정함<br>
     * TestRoot 옵션이 설정된 경우 시험용 신뢰 루트를 추가함
     *
     * @throws zenbevexGEnvException 파일 에러 혹은 TrustDir 미설정 시 예외 발생
     */
    public static void makeTrustAnchors() throws zenbevexGEnvException {
        // Every trust method builds paths from TrustDir, so it must be set, for example by the
        // environment file, before these run.
        if (TrustDir == null || TrustDir.length() == 0) {
            throw new zenbevexGEnvException("environment file is not setting 'TrustDir' option");
        }

        try {
            if (!SystemUtil.createDir(TrustDir)) {
                throw new zenbevexGEnvException("fail to create 'TrustDir' directory : " + TrustDir);
            }
        } catch (Exception e) {
            throw new zenbevexGEnvException("throw exception 'TrustDir' directory create : "
                    + e.getMessage(), e.getCause());
        }
        try {
            if (!SystemUtil.writeCheckDir(TrustDir)) {
                throw new zenbevexGEnvException("can't write 'TrustDir' directory : " + TrustDir);
            }
        } catch (Exception e) {
            throw new zenbevexGEnvException("can't check write 'TrustDir' directory : "
                    + e.getMessage(), e.getCause());
        }

        FileOutputStream fos = null;
        X509Certificate cert = null;
        for (int i = 0; i < trustRootCerts.size(); i++) {
            try {
                cert = (X509Certificate) trustRootCerts.get(i);
                // TrustDir is joined to the file name with no separator, so it must already end
                // with one. Existing files of the same name are overwritten.
                fos = new FileOutputStream(TrustDir + trustRootFileNames.get(i));
                fos.write(cert.getEncoded());
            } catch (Exception e) {
                throw new zenbevexGEnvException("can't create trust root cert file : "
                        + cert.getSubjectDN().getName() + " - " + e.getMessage(), e.getCause());
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ign) {
                    }
                }
            }
        }
        // Anchors are rebuilt from the bundled roots only. Test roots are added afterwards only
        // when TestRoot is set.
        trust.clear();
        for (int i = 0; i < trustRootCerts.size(); i++) {
            trust.add(new TrustAnchor((X509Certificate) trustRootCerts.get(i), null));
        }

        // 테스트용 신뢰루트 추가
        if (TestRoot) {
            setTestTrustAnchors();
        }
    }

    /**
     * TrustDir 경로에 저장된 신뢰 루트 인증서 파일이 내장된 신뢰 루트 인증서와 같은지 확인하고
     * 같으면 신뢰 인증서 집합을 설정함
     *
     * @return 모든 신뢰루트 인증서 파일이 일치하면 true, 아니면 false
     * @throws zenbevexGEnvException TrustDir 미설정 시 예외 발생
     */
    public static boolean setTrustAnchors() throws zenbevexGEnvException {
        if (TrustDir == null || TrustDir.length() == 0) {
            throw new zenbevexGEnvException("environment file is not setting 'TrustDir' option");
        }
        CertificateFactory cf = null;
        X509Certificate cert = null;
        FileInputStream fis = null;
        // load trust root certs...
        for (int i = 0; i < trustRootFileNames.size(); i++) {
            try {
                cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);

                // 파일을 읽자!
                fis = new FileInputStream(TrustDir + (String) trustRootFileNames.get(i));

                // 파싱하자!
                cert = (X509Certificate) cf.generateCertificate(fis);
                // Equality compares the parsed file with the bundled certificate at the same
                // index. The first mismatch returns false and leaves trust as it was.
                if (!cert.equals(trustRootCerts.get(i))) {
                    // 신뢰인증서가 dir에 저장된 것과 틀리면
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or unparsable file is treated like a mismatch, so the caller rewrites
                // the files instead of failing.
                return false;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ign) {
                    }
                }
            }
        }
        trust.clear();
        for (int i = 0; i < trustRootCerts.size(); i++) {
            trust.add(new TrustAnchor((X509Certificate) trustRootCerts.get(i), null));
        }

        // 테스트용 신뢰루트 추가
        if (TestRoot) {
            setTestTrustAnchors();
        }

        return true;
    }

    /**
     *  API함수로 정책 값을 설정함
     *
     * @param val 인증서 정책 OID(;로 구분)
     * @throws zenbevexGEnvException 정책 값이 없을 경우 예외
     */
    public static void setCertPolicy(String val) throws zenbevexGEnvException {
        // A null value is treated as empty. Policy is cleared before tokens are counted, so on the
        // exception below the set is left empty.
        if (val == null) {
            val = "";
        }
        Policy.clear();
        StringTokenizer strtok = new StringTokenizer(val, ";");
        while (strtok.hasMoreTokens()) {
            String pol = strtok.nextToken().trim();
            Policy.add(pol);
        }
        // A value that is empty or made only of ';' yields no OID and is rejected. A blank entry
        // such as "a; ;b" still adds an empty string.
        if (Policy.size() == 0) {
            throw new zenbevexGEnvException("'Policy' value is not valid : " + val);
        }
    }

    /**
     * API함수로 정책 값을 설정함 ( Trusbill용 )
     *
     * @param val 정책 OID(;로 구분) 값
     */
    public static void setBranotraPolicy(String val) {
        // Unlike setCertPolicy, an empty value is accepted and leaves BranotraPolicy empty.
        if (val == null) {
            val = "";
        }
        BranotraPolicy.clear();
        StringTokenizer strtok = new StringTokenizer(val, ";");
        while (strtok.hasMoreTokens()) {
            String pol = strtok.nextToken().trim();
            BranotraPolicy.add(pol);
        }
    }

    /**
     * 테스트용 신뢰루트를 TrustDir에서 읽어옴<br>
     * 패턴은 .der만 허용함(해당 패턴의 인증서만 가지고 옴)
     *
     * @throws zenbevexGEnvException TrustDir 미설정 시 예외 발생
     */
    public static synchronized void setTestTrustAnchors() throws zenbevexGEnvException {
        if (TrustDir == null || TrustDir.length() == 0) {
            throw new zenbevexGEnvException("environment file is not setting 'TrustDir' option");
        }
        FilenameFilter fil = new FilenameFilter() {	// Anonymous Class
            public final boolean accept(File pdir, String pfname) {
                if (pfname.endsWith(".der")) {
                    return true;
                }
                return false;
            }
        };
        File fl = new File(TrustDir);
        // The filter matches ".der" case-sensitively. A missing directory gives null and is
        // treated like an empty one.
        String[] trustRoots = fl.list(fil);
        if (trustRoots == null || trustRoots.length == 0) {
            return; // can't get trust cert
        }
        CertificateFactory cf = null;
        X509Certificate cert = null;
        FileInputStream fis = null;
        TrustAnchor ta = null;
        try {
            cf = CertificateFactory.getInstance("X.509", zenbevexProvider.PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Set SetTest = Collections.synchronizedSet(new HashSet());
        for (int i = 0; i < trustRoots.length; i++) {
            try {
                fis = new FileInputStream(TrustDir + trustRoots[i]);
                cert = (X509Certificate) cf.generateCertificate(fis);
                PublicKey pk = cert.getPublicKey();
                // Each test root must verify with its own public key, so only self-signed
                // certificates pass. Any failure is printed and the file is skipped.
                cert.verify(pk);
                if (trust != null) {
                    Iterator it = trust.iterator();
                    boolean exist = false;
                    while (it.hasNext()) {
                        TrustAnchor anchor = (TrustAnchor) it.next();
                        X509Certificate anchorCert = anchor.getTrustedCert();
                        // TrustDir also holds the real roots written by makeTrustAnchors. This
                        // equality check keeps them from being added twice.
                        if (cert.equals(anchorCert)) {
                            exist = true;
                            break;
                        }
                    }
                    if (exist == false) {
                        if (SetTest.add(cert)) {
                            System.err.println("already added test trust root cert(" + trustRoots[i] + ") : " + cert.getSubjectDN().getName());
                        }
                    }
                } else {
                    System.err.println("can't add test trust root cert without real trust root cert");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ign) {
                    }
                }
            }
        }

        // New anchors are added only after the scan, so the check above compares files against the
        // trust set as it was on entry.
        Iterator itset = SetTest.iterator();
        while (itset.hasNext()) {
            cert = (X509Certificate) itset.next();
            ta = new TrustAnchor(cert, null);
            trust.add(ta);
        }
    }

    /**
     * 신뢰루트 인증서 집합에서 시리얼 번호로 인증서를 찾아 반환함
     *
     * @param serialNumber 신뢰루트 인증서 시리얼 번호
     * @return 해당 신뢰루트 인증서 정보, 값이 없으면 null
     */
    public static X509Certificate getTrustAnchor(BigInteger serialNumber) {
        if (trust == null) {
            return null;
        }
        try {
            for (Iterator it = trust.iterator(); it.hasNext();) {
                TrustAnchor ta = (TrustAnchor) it.next();
                X509Certificate taCert = ta.getTrustedCert();
                // Matching is by serial number alone, and the HashSet has no order. If two anchors
                // share a serial, either may be returned.
                if (taCert.getSerialNumber().equals(serialNumber)) {
                    return taCert;
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    public static String decodePassword(String password) throws zenbevexGEnvException {
        // decode password
        // 암호화와 관련된 정보를 추출한다.
        Map passwordInfo = PasswordUtil.parsePassword(password);
        String passwordFormat = (String) passwordInfo.get("type");
        String seedFile = (String) passwordInfo.get("seedKeyPath");
        String pswd = (String) passwordInfo.get("value");
        // 패스워드 형식에 따라 복호화를 수행한다.
        if (passwordFormat == null || passwordFormat.equals("PLAIN")) {
            // 평문 인증서 패스워드
            System.out.println("인증서 패스워드:평문");
            return pswd;
        } else if (passwordFormat.equals("ENC")) {
            // 암호문 인증서 패스워드
            System.out.println("인증서 패스워드:암호문");
            // 인증서 패스워드 암호화에 사용된 키 파일명(seedKeyPath가 없으면 인증서 저장 경로와 기본 키 이름(zenbevex.key)로 설정된다)
            if (seedFile == null) {
                // With no seedKeyPath, the key file is read from "security/zenbevex.key" under
                // CertDir, so CertDir must be set before this runs.
                seedFile = new File(CertDir, "security/zenbevex.key").getAbsolutePath();
            }
            // 키 파일을 이용하여 암호화 키를 생성한다.
            String seed = null;
            try {
                // 암호화 키를 읽어온다.
                byte[] seedBytes = zenbevexManager.readFile(seedFile);
				// seed 를 스트링으로 만든다.
                seed = new String(seedBytes);
                System.out.println("인증서 패스워드:키 파일(" + seedFile + ") 로드 성공");
            } catch (zenbevexException e) {
                System.out.println("인증서 패스워드:키 파일(" + seedFile + ") 로드 실패");
                throw new zenbevexGEnvException("Failed to load the key file. - " + seedFile + " - " + e.getMessage());
            }
            // 암호화 키를 생성한다.
            Key key = null;
            try {
                key = PasswordUtil.generateEncryptionKey(seed);
            } catch (IOException ioe) {
                System.out.println("인증서 패스워드:키 파일(" + seedFile + ") 형식 오류 - " + ioe.getMessage());
                throw new zenbevexGEnvException("Failed to decrypt the password. - " + ioe.getMessage());
            }
            // 패스워드를 복호화한다.
            try {
                String pw = PasswordUtil.decryptPassword(key, pswd);
                System.out.println("인증서 패스워드:패스워드 복호화 성공");
                return pw;
            } catch (Exception e) {
                System.out.println("인증서 패스워드:패스워드 복호화 실패 - " + e.getMessage());
                throw new zenbevexGEnvException("Failed to decrypt the password. - " + e.getMessage());
            }
        } else {
            // 인식할 수 없는 형식
            throw new zenbevexGEnvException("The format of password is invalid. - " + password);
        }
    }


}
