/*
 * Validates an X.509 certificate path under PKIX parameters, walking from the certificate nearest
 * a trust anchor down to the target. engineValidate first resolves a trust anchor, falling back to
 * a trust-list lookup that promotes the path's last certificate to anchor. For each certificate it
 * then checks the signature, validity, revocation, name chaining, key identifiers, name
 * constraints and policies, and for CAs also basic constraints, key usage and critical extensions.
 * checkRevocation takes a CRL from the parameter stores or, when they hold none, looks one up by
 * the attribute name it is given, then enforces delta-CRL and issuing-distribution-point rules.
 * engineValidate sets the trustAnchor and rfc3280Mode fields before any revocation check reads
 * them.
 */
package com.zenbevex.jce.provider;

import com.zenbevex.api.zenbevexGEnv;
import com.zenbevex.api.zenbevexManager;
import com.zenbevex.asn1.ASN1InputStream;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.x509.AuthorityKeyIdentifier;
import com.zenbevex.asn1.x509.BasicConstraints;
import com.zenbevex.asn1.x509.DistributionPoint;
import com.zenbevex.asn1.x509.DistributionPointName;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.asn1.x509.GeneralNames;
import com.zenbevex.asn1.x509.GeneralSubtree;
import com.zenbevex.asn1.x509.IssuingDistributionPoint;
import com.zenbevex.asn1.x509.KeyPurposeId;
import com.zenbevex.asn1.x509.KeyUsage;
import com.zenbevex.asn1.x509.NameConstraints;
import com.zenbevex.asn1.x509.PolicyConstraints;
import com.zenbevex.asn1.x509.PolicyInformation;
import com.zenbevex.asn1.x509.SubjectKeyIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;
import com.zenbevex.jce.CertPolicyException;
import com.zenbevex.jce.CertRevocationException;
import com.zenbevex.jce.TrustAnchorException;
import com.zenbevex.jce.X509Principal;
import com.zenbevex.jce.zenbevexCertPathValidator;
import com.zenbevex.jce.zenbevexPKIXParameters;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathParameters;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.CertPathValidatorSpi;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathChecker;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509CRLSelector;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class PKIXCertPathValidatorSpi extends CertPathValidatorSpi {
    /**
     * Extension OID strings, resolved once. They are used both to fetch extension values and to
     * strip handled extensions from a certificate's critical set before the path checkers see it.
     */
    private static final String certificatePoliciesId = X509Extensions.CertificatePolicies.getId();

    private static final String policyMappingsId = X509Extensions.PolicyMappings.getId();

    private static final String inhibitAnyPolicyId = X509Extensions.InhibitAnyPolicy.getId();

    private static final String issuingDistributionPointId = X509Extensions.IssuingDistributionPoint.getId();

    private static final String deltaCrlIndicatorId = X509Extensions.DeltaCRLIndicator.getId();

    private static final String policyConstraintsId = X509Extensions.PolicyConstraints.getId();

    private static final String basicConstraintsId = X509Extensions.BasicConstraints.getId();

    private static final String subjectAltNameId = X509Extensions.SubjectAlternativeName.getId();

    private static final String nameConstraintsId = X509Extensions.NameConstraints.getId();

    private static final String keyUsageId = X509Extensions.KeyUsage.getId();

    private static final String extendedKeyUsageId = X509Extensions.ExtendedKeyUsage.getId();

    private static final String crlNumberId = X509Extensions.CRLNumber.getId();

    /**
     * Anchor chosen by the current engineValidate call. checkRevocation reads it to skip the
     * cRLSign key-usage check when the CRL issuer is the anchor's own certificate, so it must be
     * set before any revocation check runs.
     */
    private TrustAnchor trustAnchor;

    /**
     * Set per validation from the subject DN of the anchor-side certificate. When true,
     * certificate policies narrow the acceptable set and a CRL without an issuing distribution
     * point is refused. When false, every listed policy must be acceptable.
     */
    private boolean rfc3280Mode;

    /**
     * Self-issued here means equal subject and issuer DNs. Such certificates are exempt from the
     * counter decrements and usually from name-constraint checks.
     */
    private static boolean isSelfIssued(X509Certificate x509certificate) {
        return x509certificate.getSubjectDN().equals(x509certificate.getIssuerDN());
    }

    /**
     * Merges the CRLs that match the selector from every CertStore in the list. The HashSet folds
     * a CRL held by several stores into one entry. A store that throws CertStoreException adds
     * nothing and the scan moves on, so an empty or failing list yields an empty collection.
     */
    private static Collection collectCrls(X509CRLSelector x509crlselector, List list) {
        HashSet hashset = new HashSet();
        Iterator iterator = list.iterator();
        CertStore certstore;
        while (iterator.hasNext()) {
            try {
                certstore = (CertStore) iterator.next();
                Collection collection = certstore.getCRLs(x509crlselector);
                hashset.addAll(collection);
            } catch (CertStoreException e) {
            }
        }
        return hashset;
    }

    /**
     * Registers an anchor promoted through the trust list in the shared zenbevexGEnv.trust
     * collection, adding it only if it is not already present.
     */
    private synchronized void addTrustAnchor(TrustAnchor trustanchor) {
        if (!zenbevexGEnv.trust.contains(trustanchor))
            zenbevexGEnv.trust.add(trustanchor);
    }

    /**
     * Revocation check for certificates issued by a CA that is itself checked the same way; only
     * the attribute name passed on differs from checkCrlRevocation.
     */
    private void checkArlRevocation(PKIXParameters pkixparameters, X509Certificate issuerCert, X509Certificate cert, Date date) throws CertPathValidatorException {
        checkRevocation(pkixparameters, issuerCert, cert, date, zenbevexGEnv.LDAPARLAttr);
    }

    /**
     * Used for the target when it is not issued directly by the anchor.
     */
    private void checkCrlRevocation(PKIXParameters pkixparameters, X509Certificate issuerCert, X509Certificate cert, Date date) throws CertPathValidatorException {
        checkRevocation(pkixparameters, issuerCert, cert, date, zenbevexGEnv.LDAPCRLAttr);
    }

    /**
     * issuerCert is the issuer (the current working certificate) and cert the
     * certificate being checked. crlAttribute is the LDAP attribute used when the CRL must be fetched.
     */
    private void checkRevocation(PKIXParameters pkixparameters, X509Certificate issuerCert, X509Certificate cert, Date date, String crlAttribute) throws CertPathValidatorException {
        // Formats revocation dates for the exception messages only.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 E요일 HH시 mm분 ss초");

        Iterator iterator = null;
        // A null issuer skips everything below and reaches the final throw, so no certificate
        // passes without an issuer.
        if (issuerCert != null) {
            X509CRLSelector x509crlselector = new X509CRLSelector();
            try {
                // Matches CRLs by the issuer's encoded subject name. setCertificateChecking below
                // also makes the stores prefer CRLs relevant to this certificate.
                x509crlselector.addIssuerName(issuerCert.getSubjectX500Principal().getEncoded());
            } catch (Exception e) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " X509CRLSelector에 IssuerName 추가 실패 : " + e);
            }
            x509crlselector.setCertificateChecking(cert);
            iterator = collectCrls(x509crlselector, pkixparameters.getCertStores()).iterator();
            X509CRL crl;
            // A CRL present in the parameter stores takes priority. If the stores hold some CRL
            // but none that findCRLfromStore accepts, validation fails rather than falling back to
            // the lookup by attribute.
            if (iterator.hasNext()) {
                crl = zenbevexCertPathValidator.findCRLfromStore(iterator, cert, issuerCert, date);
                if (crl == null) {
                    throw new CertPathValidatorException("CRL 예외", new CRLException(cert.getSubjectDN().getName() + " parameter 저장소에서 CRL이 있으나 유효하지 않음 : " + zenbevexCertPathValidator.validErr));
                }
            } else {
                try {
                    // With no stored CRL, the CRL is looked up by the given attribute name. A
                    // lookup failure surfaces as a CRLException wrapped in the validator
                    // exception.
                    crl = zenbevexCertPathValidator.findCRL(cert, issuerCert, date, crlAttribute);
                } catch (CertPathBuilderException e) {
                    throw new CertPathValidatorException("CRL 예외", new CRLException(cert.getSubjectDN().getName() + " 유효한 CRL 획득 실패 : " + e.getMessage()));
                }
            }
            // The issuer must allow CRL signing, which is bit 6 (cRLSign) of the X.509 key-usage
            // array. A shorter array counts as not allowed. The anchor's own certificate is
            // exempt.
            if (!issuerCert.equals(trustAnchor.getTrustedCert())) {
                boolean[] keyUsage;
                if ((keyUsage = issuerCert.getKeyUsage()) == null) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 발급자 인증서에 키 사용 목적필드가 존재하지 않음");
                }
                if (keyUsage != null && (keyUsage.length < 7 || !keyUsage[6])) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 발급자 인증서에 CRL 서명 검증용 키사용 목적이 허용되지 않았음 ");
                }
            }
            X509CRLEntry x509crlentry;
            // An entry for the serial always ends validation. A revocation date on or before the
            // validation date is reported as a revocation. A date after it is still rejected, with
            // a separate message about the revocation time.
            if ((x509crlentry = crl.getRevokedCertificate(cert.getSerialNumber())) != null) {
                if (!date.before(x509crlentry.getRevocationDate()))
                    throw new CertPathValidatorException("인증서 폐지 예외", new CertRevocationException(cert.getSubjectDN().getName() + " 폐지된 인증서 : " + formatter.format(x509crlentry.getRevocationDate()) + ""));
                throw new CertPathValidatorException("인증서 폐지 예외", new CertRevocationException(cert.getSubjectDN().getName() + " 인증서 폐지 시각 오류 : " + formatter.format(x509crlentry.getRevocationDate()) + ""));
            }
            // The CRL's issuing distribution point is read once here and used twice: to pair a
            // delta CRL with its base, and for the scope checks further below.
            DERObject idp = zenbevexManager.getX509ExtObject(crl, issuingDistributionPointId);
            DERObject deltaCrlIndicator;
            // A delta CRL needs a base CRL in the stores. For example, a delta numbered 10 with an
            // indicator of 7 requires a base numbered 7 to 9.
            if ((deltaCrlIndicator = zenbevexManager.getX509ExtObject(crl, deltaCrlIndicatorId)) != null) {
                X509CRLSelector baseCrlSelector = new X509CRLSelector();
                try {
                    baseCrlSelector.addIssuerName(((X509Principal) crl.getIssuerDN()).getEncoded());
                } catch (IOException e) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 인증서에서 IssuerDN 추출 실패");
                }
                baseCrlSelector.setMinCRLNumber(((DERInteger) deltaCrlIndicator).getPositiveValue());
                baseCrlSelector.setMaxCRLNumber(((DERInteger) zenbevexManager.getX509ExtObject(crl, crlNumberId)).getPositiveValue().subtract(BigInteger.ONE));
                // Base CRLs are searched only in the parameter stores, never through the attribute
                // lookup.
                Iterator baseCrls = collectCrls(baseCrlSelector, pkixparameters.getCertStores()).iterator();
                boolean baseFound = false;
                DERObject baseIdp;
                for (; baseCrls.hasNext(); ) {
                    X509CRL baseCrl = (X509CRL) baseCrls.next();
                    baseIdp = zenbevexManager.getX509ExtObject(baseCrl, issuingDistributionPointId);
                    // A base qualifies only if its IDP matches the delta's: both absent, or
                    // encoded equal.
                    if (idp == null) {
                        if (baseIdp == null) {
                            baseFound = true;
                            break;
                        }
                    } else if (idp.equals(baseIdp)) {
                        baseFound = true;
                        break;
                    }
                }
                if (!baseFound)
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " deltaCRL에서 base CRL을 찾을수 없음");
            }
            if (idp != null) {
                // Only the first distribution point in the certificate's CRL distribution points
                // is compared with the IDP.
                ASN1Sequence crldpsequence = ASN1Sequence.getInstance(zenbevexManager.getX509ExtObject(cert, X509Extensions.CRLDistributionPoints.getId()));
                IssuingDistributionPoint issuingdistributionpoint = IssuingDistributionPoint.getInstance(idp);
                DistributionPointName idpName = IssuingDistributionPoint.getInstance(idp).getDistributionPoint();
                if (idpName != null && crldpsequence == null)
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP DPName 오류 : 대상 인증서에 CRLDP가 존재하지 않음");
                DistributionPoint distpoint = crldpsequence == null ? null : DistributionPoint.getInstance(crldpsequence.getObjectAt(0));
                ArrayList arraylist = new ArrayList();
                // Type 0 is the fullName choice of DistributionPointName. Only those names are
                // collected, so an IDP that carries a relative name leaves the list empty and
                // nothing can match.
                if (idpName != null && idpName.getType() == 0) {
                    GeneralName ageneralname[] = GeneralNames.getInstance(idpName.getName()).getNames();
                    for (int i = 0; i < ageneralname.length; i++) {
                        arraylist.add(ageneralname[i]);
                    }
                }
                boolean matched = false;
                GeneralName ageneralname[];
                if (idpName == null) {
                    // The IDP names no distribution point, so there is no name to match.
                } else if (distpoint.getDistributionPoint() == null) {
                    // When the certificate's distribution point carries no name, its cRLIssuer
                    // names are matched against the IDP names instead. At least one must appear in
                    // the list.
                    if (distpoint.getCRLIssuer() == null)
                        throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP DPName 오류 : 대상 인증서의 CRLDP의 distibutionPointName과 cRLIssuer 필드 모두 존재하지 않음");
                    ageneralname = distpoint.getCRLIssuer().getNames();
                    for (int i = 0; i < ageneralname.length; i++) {
                        if (arraylist.contains(ageneralname[i])) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched)
                        throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP DPName 오류 : 대상 인증서 CRLDP의 crlIssuer와 일치하는 항목이 없음");
                } else {
                    DistributionPointName dpName;
                    // The certificate's distribution point must also use fullName and share at
                    // least one GeneralName with the IDP.
                    if ((dpName = distpoint.getDistributionPoint()).getType() == 0) {
                        ageneralname = GeneralNames.getInstance(dpName.getName()).getNames();
                        for (int i = 0; i < ageneralname.length; i++) {
                            if (arraylist.contains(ageneralname[i])) {
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (!matched)
                        throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP DPName 오류 : 대상 인증서 CRLDP의 distributionPointName과 일치하는 항목이 없음");
                }
                BasicConstraints basicconstraints = BasicConstraints.getInstance(zenbevexManager.getX509ExtObject(cert, X509Extensions.BasicConstraints.getId()));
                // Scope rules of the IDP. A user-only CRL cannot cover a CA certificate. A CA-only
                // CRL needs basic constraints with cA set. An attribute-certificate CRL never
                // applies.
                if (issuingdistributionpoint.onlyContainsUserCerts() && basicconstraints != null && basicconstraints.isCA())
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP Intermediate CRL 오류 : 사용자 인증서만 포함됨");
                if (issuingdistributionpoint.onlyContainsCACerts() && (basicconstraints == null || !basicconstraints.isCA()))
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP 오류 : CA 인증서로 한정된 제약사항 오류");
                if (issuingdistributionpoint.onlyContainsAttributeCerts())
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " IDP 오류 : onlyContainsAttributeCerts 값으로 설정된 오류");
            } else if (rfc3280Mode && crl.getIssuerDN().getName().toLowerCase().indexOf("o=kisa") == -1) {
                // Without an IDP in RFC 3280 mode, the CRL is refused unless its lowercased issuer
                // DN contains the fixed substring tested here.
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " RFC3280 CRL에 IDP가 존재하지 않음");
            }
            // Reaching here means a usable CRL was found and every check passed.
            return;
        }
        throw new CertPathValidatorException("CRL 예외", new CRLException(cert.getSubjectDN().getName() + " CRL 발급자가 존재하지 않음"));
    }

    @Override
    public CertPathValidatorResult engineValidate(CertPath certpath, CertPathParameters certpathparameters) throws CertPathValidatorException, InvalidAlgorithmParameterException {
        // Rejects non-PKIX parameters, a missing anchor set, an empty path and a missing
        // validation date before any certificate is examined.
        if (!(certpathparameters instanceof PKIXParameters)) {
            throw new InvalidAlgorithmParameterException("parameter가 PKIXParameters의 instance가 아님");
        }
        PKIXParameters pkixparameters;
        if ((pkixparameters = (PKIXParameters) certpathparameters).getTrustAnchors() == null) {
            throw new InvalidAlgorithmParameterException("parameter에 trustAnchors가 null임");
        }
        List list;
        if ((list = certpath.getCertificates()).isEmpty()) {
            throw new InvalidAlgorithmParameterException("인증경로에 인증서가 존재하지 않음");
        }
        Date date;
        if ((date = pkixparameters.getDate()) == null) {
            throw new InvalidAlgorithmParameterException("검증유효 날짜가 설정되지 않았음");
        }
        Set acceptablePolicies;
        acceptablePolicies = pkixparameters.getInitialPolicies();
        try {
            // The anchor is sought for the last certificate in the list, the one nearest the root.
            // An exception means an anchor exists but is not valid at the date.
            trustAnchor = zenbevexCertPathValidator.findTrustAnchor((X509Certificate) list.get(list.size() - 1), pkixparameters.getTrustAnchors(), date);
        } catch (CertPathBuilderException certpathbuilderexception) {
            throw new CertPathValidatorException("TrustAnchor 획득 예외", new TrustAnchorException("신뢰하는 최상위 인증서는 있으나 유효하지 않음", certpathbuilderexception), certpath, 0);
        }
        // No anchor found, so the trust-list lookup decides. If it succeeds, the last certificate
        // itself becomes the anchor, is registered globally and drops out of the path to be
        // validated.
        if (trustAnchor == null) {
            try {
                zenbevexCertPathValidator.findCTLTrustAnchor((X509Certificate) list.get(list.size() - 1), pkixparameters.getTrustAnchors(), date);
                trustAnchor = new TrustAnchor((X509Certificate) list.get(list.size() - 1), null);
                addTrustAnchor(trustAnchor);
                // CertPath.getCertificates returns an unmodifiable list, so the last entry is
                // removed from a copy.
                list = new ArrayList(list);
                list.remove(list.size() - 1);
            } catch (CertPathBuilderException cpbe) {
                throw new CertPathValidatorException("TrustAnchor 획득 예외", new TrustAnchorException("인증서 신뢰목록(CTL) 처리 오류 - " + cpbe.getMessage()), certpath, 0);
            }
            if (trustAnchor == null) {
                throw new CertPathValidatorException("TrustAnchor 획득 예외", new TrustAnchorException("신뢰하는 최상위 인증서가 존재하지 않음"), certpath, 0);
            }
        }
        // Path length after any anchor promotion. It seeds the policy counters and maxPathLength.
        int certPathLen = list.size();
        // The policy tree root is anyPolicy at depth 0. Accepted policies are added as direct
        // children of the root at the depth of the certificate listing them; no deeper levels are built.
        PKIXPolicyNode pkixpolicynode = new PKIXPolicyNode(new ArrayList(), 0, null, null, null, "2.5.29.32.0", false);
        // explicitPolicy and inhibitAnyPolicy are the policy counters, where 0 means the
        // constraint is in force. For a path of 3 with neither flag set, both start at 4, and each
        // non-self-issued intermediate takes one off.
        int explicitPolicy;
        if (pkixparameters.isExplicitPolicyRequired())
            explicitPolicy = 0;
        else
            explicitPolicy = certPathLen + 1;
        int inhibitAnyPolicy;
        if (pkixparameters.isAnyPolicyInhibited())
            inhibitAnyPolicy = 0;
        else
            inhibitAnyPolicy = certPathLen + 1;
        pkixparameters.isPolicyMappingInhibited();
        PKIXNameConstraints pkixnameconstraints = new PKIXNameConstraints();
        // Remaining CA allowance. Each non-self-issued CA takes one off, and a pathLenConstraint
        // can only lower it.
        int maxPathLength = certPathLen;
        // The working certificate, key, issuer name and SKI start from the anchor's certificate.
        // The first certificate in the loop is verified and chained against them.
        X509Certificate workingCert = trustAnchor.getTrustedCert();
        X509Principal workingIssuerName;
        PublicKey workingPublicKey;
        AuthorityKeyIdentifier authoritykeyidentifier;
        SubjectKeyIdentifier subjectkeyidentifier;
        try {
            workingIssuerName = (X509Principal) workingCert.getSubjectDN();
            workingPublicKey = workingCert.getPublicKey();
            subjectkeyidentifier = SubjectKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(workingCert, X509Extensions.SubjectKeyIdentifier.getId()));
        } catch (Exception e) {
            throw new CertPathValidatorException("서명자 인증서에서 임시 변수 생성 실패 - DN= " + workingCert.getSubjectDN().getName() + " : " + e.getMessage(), null, certpath, 0);
        }
        // Target constraints are matched against index 0, the target.
        if (pkixparameters.getTargetCertConstraints() != null && !pkixparameters.getTargetCertConstraints().match((X509Certificate) list.get(0))) {
            throw new CertPathValidatorException("인증경로에서 target 인증서와 targetConstraints가 불일치", null, certpath, 0);
        }
        // Checkers are initialised for forward-false order, which matches the anchor-to-target
        // loop below.
        for (PKIXCertPathChecker pkixcertpathchecker : pkixparameters.getCertPathCheckers()) {
            pkixcertpathchecker.init(false);
        }
        X509Certificate cert = (X509Certificate) list.get(list.size() - 1);
        // The mode is chosen from the anchor-side certificate's lowercased subject DN: containing
        // the fixed substring turns RFC 3280 mode off.
        if (cert.getSubjectDN().getName().toLowerCase().indexOf("ou=licensedca") != -1) {
            rfc3280Mode = false;
        } else {
            rfc3280Mode = true;
        }
        int currentIndex;
        // The list runs from target (index 0) to the certificate nearest the anchor, so the loop
        // walks from the anchor side down. depth is the 1-based position from that side, and depth ==
        // certPathLen marks the target.
        for (currentIndex = certPathLen - 1; currentIndex >= 0; currentIndex--) {
            // Example: with 3 certificates, index 2 gives depth 1 and index 0 gives depth 3, the
            // target.
            int depth = certPathLen - currentIndex;
            cert = (X509Certificate) list.get(currentIndex);
            try {
                // Each certificate is verified with the previous certificate's key, starting with
                // the anchor's key. The validity period is skipped only when the global Validation
                // mode, or the validation type of zenbevexPKIXParameters, is VD_NOCRL_NOVALIDITY.
                cert.verify(workingPublicKey, zenbevexProvider.PROVIDER);
                // Expiry and not-yet-valid get their own messages. Any other failure, such as a
                // bad signature, is reported as a damaged certificate at this index.
                if (!zenbevexPKIXParameters.skipsValidity(pkixparameters))
                    cert.checkValidity(date);
            } catch (CertificateExpiredException certificateexpiredexception) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 유효기간 검증 실패", certificateexpiredexception, certpath, currentIndex);
            } catch (CertificateNotYetValidException certificatenotyetvalidexception) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 유효기간 검증 실패", certificatenotyetvalidexception, certpath, currentIndex);
            } catch (Exception e) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 인증서 손상 : " + e.getMessage(), e, certpath, currentIndex);
            }
            // When the validation type is VD_OCSP on zenbevexPKIXParameters, only the target (index
            // 0) skips the CRL check.
            if (pkixparameters.isRevocationEnabled()) {
                // The last certificate, when not issued by the trust anchor itself, is checked against the CRL attribute; all others against the ARL attribute
                if (pkixparameters instanceof zenbevexPKIXParameters) {
                    // The target is told apart by comparing issuer and anchor subject as name
                    // strings, not as principals.
                    if (((zenbevexPKIXParameters) pkixparameters).getValidationType() != zenbevexGEnv.VD_OCSP || currentIndex != 0) {
                        if (depth == certPathLen && !cert.getIssuerDN().getName().equals(trustAnchor.getTrustedCert().getSubjectDN().getName())) {
                            checkCrlRevocation(pkixparameters, workingCert, cert, date);
                        } else {
                            checkArlRevocation(pkixparameters, workingCert, cert, date);
                        }
                    }
                } else if (depth == certPathLen && !cert.getIssuerDN().getName().equals(trustAnchor.getTrustedCert().getSubjectDN().getName())) {
                    checkCrlRevocation(pkixparameters, workingCert, cert, date);
                } else {
                    checkArlRevocation(pkixparameters, workingCert, cert, date);
                }
            }
            // Name chaining: the issuer DN must equal the subject of the previous certificate,
            // which is the anchor's subject for the first one.
            if (!cert.getIssuerDN().equals(workingIssuerName)) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " Name Chaining 오류 : IssuerName(" + cert.getIssuerDN().getName() + ") 이 서명자의 DN(" + workingIssuerName + "과 일치하지 않음", null, certpath, currentIndex);
            }
            // An unreadable AKI is treated as absent and fails the null check below.
            try {
                authoritykeyidentifier = AuthorityKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(cert, X509Extensions.AuthorityKeyIdentifier.getId()));
            } catch (Exception e) {
                authoritykeyidentifier = null;
            }
            // Both key identifiers are required. The anchor's certificate and every CA therefore
            // need an SKI, or the next certificate in the path fails.
            if (authoritykeyidentifier == null || authoritykeyidentifier.getKeyIdentifier() == null || subjectkeyidentifier == null || subjectkeyidentifier.getKeyIdentifier() == null) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " AKI 검증 오류 : null 값 존재", null, certpath, currentIndex);
            }
            if (!Arrays.equals(authoritykeyidentifier.getKeyIdentifier(), subjectkeyidentifier.getKeyIdentifier())) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " AKI 검증 오류 : AKI의 KeyIdentifier가 발급자의 SKI와 불일치", null, certpath, currentIndex);
            }
            // If the AKI names the issuer's issuer, a serial number must accompany it, and both
            // must match the working certificate's issuer DN and serial.
            if (authoritykeyidentifier.getCertIssuer() != null) {
                if (authoritykeyidentifier.getCertSerialNumber() == null) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " AKI 검증 오류 : AKI의 IssuerDN과 SerialNumber중 null 값 존재", null, certpath, currentIndex);
                }
                if (!authoritykeyidentifier.getCertIssuer().equals(workingCert.getIssuerDN())) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " AKI 검증 오류 : AKI의 IssuerDN이 발급자 DN과 불일치", null, certpath, currentIndex);
                }
                if (!authoritykeyidentifier.getCertSerialNumber().equals(workingCert.getSerialNumber())) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " AKI 검증 오류 : AKI의 SerialNumber가 발급자 SerialNumber와 불일치", null, certpath, currentIndex);
                }
            }
            // Name constraints apply to every non-self-issued certificate and always to the
            // target. The subject DN is re-parsed into an ASN.1 sequence for the DN checks.
            if (!isSelfIssued(cert) || depth >= certPathLen) {
                X500Principal subjectPrincipal = cert.getSubjectX500Principal();
                ASN1InputStream asn1inputstream = new ASN1InputStream(subjectPrincipal.getEncoded());
                ASN1Sequence asn1sequence;
                try {
                    asn1sequence = (ASN1Sequence) asn1inputstream.readObject();
                } catch (Exception e) {
                    throw new CertPathValidatorException(" 명칭 범위 처리 오류 : 인증서의 subject name 추출 실패", e, certpath, currentIndex);
                }
                pkixnameconstraints.checkPermittedDN(asn1sequence);
                pkixnameconstraints.checkExcludedDN(asn1sequence);
                ASN1Sequence subjectAltNames;
                // Each subject alternative name is checked against the permitted and the excluded
                // subtrees.
                if ((subjectAltNames = (ASN1Sequence) zenbevexManager.getX509ExtObject(cert, subjectAltNameId)) != null) {
                    for (int i = 0; i < subjectAltNames.size(); i++) {
                        GeneralName generalname = GeneralName.getInstance(subjectAltNames.getObjectAt(i));
                        pkixnameconstraints.checkPermitted(generalname);
                        pkixnameconstraints.checkExcluded(generalname);
                    }
                }
            }
            // acceptablePolicies is the acceptable policy set, starting as the initial policies. anyPolicy, while
            // inhibitAnyPolicy is nonzero, keeps the whole set and stops scanning. Otherwise only listed
            // policies already in the set survive, so an empty initial set matches nothing except
            // through anyPolicy. policyId keeps the last OID scanned for the error message.
            Set matchedPolicies = new HashSet();
            String policyId = null;
            ASN1Sequence certPolicies;
            // For each policy the certificate lists, a node at this depth joins the root's
            // children. A certificate without the extension matches nothing.
            if ((certPolicies = (ASN1Sequence) zenbevexManager.getX509ExtObject(cert, certificatePoliciesId)) != null) {
                for (Iterator policyIterator = certPolicies.getObjects(); policyIterator.hasNext(); ) {
                    PolicyInformation policyinformation = PolicyInformation.getInstance(policyIterator.next());
                    policyId = policyinformation.getPolicyIdentifier().getId();
                    // anyPolicy counts only while inhibitAnyPolicy is nonzero. Once that counter
                    // reaches 0, anyPolicy is tested like any other OID against the acceptable
                    // set.
                    if ("2.5.29.32.0".equals(policyId) && 0 != inhibitAnyPolicy) {
                        matchedPolicies = acceptablePolicies;
                        PKIXPolicyNode anyPolicyNode = new PKIXPolicyNode(new ArrayList(), depth, null, null, null, policyId, false);
                        pkixpolicynode.addChild(anyPolicyNode);
                        break;
                    }
                    if (acceptablePolicies.contains(policyId)) {
                        matchedPolicies.add(policyId);
                        PKIXPolicyNode policyNode = new PKIXPolicyNode(new ArrayList(), depth, null, null, null, policyId, false);
                        pkixpolicynode.addChild(policyNode);
                    }
                }

            } else {
                matchedPolicies.clear();
            }
            // With explicit policy in force, a certificate matching no acceptable policy fails.
            // The message names the last OID scanned, or says no policy is set.
            if (explicitPolicy == 0 && matchedPolicies.isEmpty()) {
                if (certPolicies != null && policyId != null) {
                    throw new CertPathValidatorException("인증서 정책 예외", new CertPolicyException(cert.getSubjectDN().getName() + " 수용 불가능한 인증서 정책 사용 : " + policyId), certpath, currentIndex);
                }
                throw new CertPathValidatorException("인증서 정책 예외", new CertPolicyException(cert.getSubjectDN().getName() + " 인증서 정책이 설정되지 않았음"), certpath, currentIndex);
            }
            // Outside RFC 3280 mode the acceptable set never shrinks. Instead, every listed policy
            // must match: listing 3 policies of which 2 are acceptable throws.
            if (rfc3280Mode) {
                acceptablePolicies = matchedPolicies;
            } else if (certPolicies != null && matchedPolicies.size() != certPolicies.size()) {
                throw new CertPathValidatorException("인증서 정책 예외", new CertPolicyException(cert.getSubjectDN().getName() + " 2459인증서 정책 교집합 개수 불일치 : " + matchedPolicies.size()), certpath, currentIndex);
            }
            // Everything in this block applies only to CAs, that is, every certificate except the
            // target.
            if (depth != certPathLen) {
                // Version 1 certificates have no extensions, so they can never act as issuers
                // here.
                if (cert != null && cert.getVersion() == 1) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " Version 1 인증서는 CA인증서로 사용하지 못함", null, certpath, currentIndex);
                }
                ASN1Sequence nameConstraintsSeq;
                if ((nameConstraintsSeq = (ASN1Sequence) zenbevexManager.getX509ExtObject(cert, nameConstraintsId)) != null) {
                    NameConstraints nameconstraints;
                    ASN1Sequence permittedSubtrees;
                    // The certificate's permitted subtrees, united per name form, are intersected
                    // with the ones gathered so far, while excluded subtrees are added to them.
                    if ((permittedSubtrees = (nameconstraints = new NameConstraints(nameConstraintsSeq)).getPermittedSubtrees()) != null) {
                        pkixnameconstraints.intersectPermittedSubtrees(permittedSubtrees);
                    }
                    ASN1Sequence excludedSubtrees;
                    // Excluded subtrees accumulate one by one and are never narrowed.
                    if ((excludedSubtrees = nameconstraints.getExcludedSubtrees()) != null) {
                        for (Iterator excludedIterator = excludedSubtrees.getObjects(); excludedIterator.hasNext(); ) {
                            pkixnameconstraints.addExcludedSubtree(GeneralSubtree.getInstance(excludedIterator.next()));
                        }
                    }
                }
                // Self-issued CAs leave both policy counters unchanged. Example: with a count of 2
                // non-self-issued CAs, explicitPolicy goes 4, 3, 2 across them.
                if (!isSelfIssued(cert)) {
                    if (explicitPolicy != 0) {
                        explicitPolicy--;
                    }
                    if (inhibitAnyPolicy != 0) {
                        inhibitAnyPolicy--;
                    }
                    ASN1Sequence policyConstraintsSeq;
                    if ((policyConstraintsSeq = ASN1Sequence.getInstance(zenbevexManager.getX509ExtObject(cert, policyConstraintsId))) != null) {
                        PolicyConstraints policyconstraints;
                        int requireExplicitPolicy;
                        // requireExplicitPolicy of -1 means absent. A smaller value lowers the
                        // counter, so 0 puts explicit policy in force from the next certificate.
                        if ((requireExplicitPolicy = (policyconstraints = new PolicyConstraints(policyConstraintsSeq)).getRequireExplicitPolicy()) != -1 && requireExplicitPolicy < explicitPolicy) {
                            explicitPolicy = requireExplicitPolicy;
                        }
                        policyconstraints.getInhibitPolicyMapping();
                    }
                    DERInteger derinteger;
                    int skipCerts;
                    // The inhibitAnyPolicy extension's skip count can only lower the counter.
                    if ((derinteger = DERInteger.getInstance(zenbevexManager.getX509ExtObject(cert, inhibitAnyPolicyId))) != null && (skipCerts = derinteger.getValue().intValue()) < inhibitAnyPolicy) {
                        inhibitAnyPolicy = skipCerts;
                    }
                }
                BasicConstraints basicconstraints;
                // Every CA must carry basic constraints with cA set, whatever its version or
                // position.
                if ((basicconstraints = BasicConstraints.getInstance(zenbevexManager.getX509ExtObject(cert, basicConstraintsId))) == null) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " BasicConstraint가 존재하지 않음", null, certpath, currentIndex);
                }
                if (!basicconstraints.isCA()) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " CA 인증서가 아님", null, certpath, currentIndex);
                }
                // Example: for a 3-certificate path maxPathLength starts at 3. A first CA with
                // pathLenConstraint 0 leaves it at 0, so a second non-self-issued CA fails here.
                if (!isSelfIssued(cert)) {
                    if (maxPathLength <= 0)
                        throw new CertPathValidatorException(cert.getSubjectDN().getName() + " maxPathLength는 0보다 커야 함", null, certpath, currentIndex);
                    maxPathLength--;
                }
                BigInteger biginteger;
                int pathLen;
                if (basicconstraints != null && (biginteger = basicconstraints.getPathLenConstraint()) != null) {
                    if ((pathLen = biginteger.intValue()) < maxPathLength) {
                        maxPathLength = pathLen;
                    }
                }
                boolean[] keyUsage;
                // Every CA needs a key-usage extension granting keyCertSign. An array too short to
                // hold that bit counts as not granted.
                if ((keyUsage = cert.getKeyUsage()) == null) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 발급자 인증서의 key 사용 목적필드가 존재하지 않음", null, certpath, currentIndex);
                }
                if (keyUsage.length < 6 || !keyUsage[zenbevexManager.KEY_CERT_SIGN]) {
                    throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 발급자 인증서의 key 사용 목적에는 반드시 keyCertSign이 포함되어야 함", null, certpath, currentIndex);
                }
                // Where key usage and extended key usage both appear, they must agree.
                checkKeyPurposeUsage(cert);
                // The extensions this class handles are removed first. The path checkers may
                // remove more, and anything still left fails the certificate.
                if (cert.hasUnsupportedCriticalExtension()) {
                    Set criticalExtensions = new HashSet(cert.getCriticalExtensionOIDs());
                    criticalExtensions.remove(keyUsageId);
                    criticalExtensions.remove(certificatePoliciesId);
                    criticalExtensions.remove(policyMappingsId);
                    criticalExtensions.remove(inhibitAnyPolicyId);
                    criticalExtensions.remove(issuingDistributionPointId);
                    criticalExtensions.remove(deltaCrlIndicatorId);
                    criticalExtensions.remove(policyConstraintsId);
                    criticalExtensions.remove(basicConstraintsId);
                    criticalExtensions.remove(subjectAltNameId);
                    criticalExtensions.remove(nameConstraintsId);
                    criticalExtensions.remove(extendedKeyUsageId);
                    for (PKIXCertPathChecker pkixcertpathchecker : pkixparameters.getCertPathCheckers()) {
                        pkixcertpathchecker.check(cert, criticalExtensions);
                    }
                    if (!criticalExtensions.isEmpty()) {
                        throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 인증서의 critical 확장 영역을 지원하지 못함 : " + criticalExtensions, null, certpath, currentIndex);
                    }
                }
            }
            // This certificate becomes the issuer for the next iteration. After the final
            // iteration workingPublicKey holds the target's key.
            try {
                workingCert = cert;
                workingPublicKey = cert.getPublicKey();
                subjectkeyidentifier = SubjectKeyIdentifier.getInstance(zenbevexManager.getX509ExtObject(workingCert, X509Extensions.SubjectKeyIdentifier.getId()));
                workingIssuerName = (X509Principal) workingCert.getSubjectDN();
            } catch (Exception e) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 서명자 인증서에서 임시 변수 생성 실패 - DN= " + workingCert.getSubjectDN().getName() + " : " + e.getMessage(), null, certpath, currentIndex);
            }
        }

        // After the loop cert is the target. Its explicit-policy decrement and
        // requireExplicitPolicy are applied here, because the CA-only block skipped it.
        if (!isSelfIssued(cert) && explicitPolicy != 0)
            explicitPolicy--;
        ASN1Sequence policyConstraintsSeq;
        // The target's policy constraints can still lower explicitPolicy before the final check.
        if ((policyConstraintsSeq = ASN1Sequence.getInstance(zenbevexManager.getX509ExtObject(cert, policyConstraintsId))) != null) {
            PolicyConstraints policyconstraints;
            int requireExplicitPolicy;
            if ((requireExplicitPolicy = (policyconstraints = new PolicyConstraints(policyConstraintsSeq)).getRequireExplicitPolicy()) != -1 && requireExplicitPolicy < explicitPolicy) {
                explicitPolicy = requireExplicitPolicy;
            }
        }
        // The target gets the same key-usage and critical-extension checks as CAs, but needs
        // neither basic constraints nor keyCertSign.
        checkKeyPurposeUsage(cert);
        if (cert.hasUnsupportedCriticalExtension()) {
            Set criticalExtensions = new HashSet(cert.getCriticalExtensionOIDs());
            criticalExtensions.remove(keyUsageId);
            criticalExtensions.remove(certificatePoliciesId);
            criticalExtensions.remove(policyMappingsId);
            criticalExtensions.remove(inhibitAnyPolicyId);
            criticalExtensions.remove(issuingDistributionPointId);
            criticalExtensions.remove(deltaCrlIndicatorId);
            criticalExtensions.remove(policyConstraintsId);
            criticalExtensions.remove(basicConstraintsId);
            criticalExtensions.remove(subjectAltNameId);
            criticalExtensions.remove(nameConstraintsId);
            criticalExtensions.remove(extendedKeyUsageId);
            for (PKIXCertPathChecker pkixcertpathchecker : pkixparameters.getCertPathCheckers()) {
                pkixcertpathchecker.check(cert, criticalExtensions);
            }
            if (!criticalExtensions.isEmpty()) {
                throw new CertPathValidatorException(cert.getSubjectDN().getName() + " 인증서의 critical 확장 영역을 지원하지 못함 : " + criticalExtensions, null, certpath, currentIndex);
            }
       }

        // The path fails only when explicit policy is in force and the acceptable set has become
        // empty. Otherwise the result carries the anchor, the policy tree root and the target's
        // public key.
        if (explicitPolicy == 0 && acceptablePolicies.isEmpty()) {
            throw new CertPathValidatorException("인증서 정책 예외", new CertPolicyException("최종 사용자 인증서 정책 트리 생성 실패"), certpath, currentIndex);
        } else {
            return new PKIXCertPathValidatorResult(trustAnchor, pkixpolicynode, workingPublicKey);
        }
    }

    /**
     * Checks that every extended key purpose is backed by the key-usage bits. A certificate
     * lacking either extension passes untouched.
     */
    private static void checkKeyPurposeUsage(X509Certificate x509certificate) throws CertPathValidatorException {
        DERObject keyUsageExt = zenbevexManager.getX509ExtObject(x509certificate, keyUsageId);
        DERObject extKeyUsageExt = zenbevexManager.getX509ExtObject(x509certificate, extendedKeyUsageId);
        if (keyUsageExt != null && extKeyUsageExt != null) {
            DERBitString derbitstring = KeyUsage.getInstance(keyUsageExt);
            ASN1Sequence asn1sequence = ASN1Sequence.getInstance(extKeyUsageExt);
            // acceptedCount counts purposes that pass. The names of rejected ones are collected
            // for the error message.
            int acceptedCount = 0;
            StringBuffer stringbuffer = new StringBuffer();
            for (Iterator iterator = asn1sequence.getObjects(); iterator.hasNext(); ) {
                DERObjectIdentifier derobjectidentifier;
                // Each of the six recognised purposes is accepted when the key-usage value shares
                // at least one bit with that purpose's mask. Any other purpose OID is always
                // rejected.
                if ((derobjectidentifier = DERObjectIdentifier.getInstance(iterator.next())).equals(KeyPurposeId.id_kp_serverAuth) && (derbitstring.longValue() & 168L) != 0L || derobjectidentifier.equals(KeyPurposeId.id_kp_clientAuth) && (derbitstring.longValue() & 136L) != 0L || derobjectidentifier.equals(KeyPurposeId.id_kp_codeSigning) && (derbitstring.longValue() & 128L) != 0L || derobjectidentifier.equals(KeyPurposeId.id_kp_emailProtection) && (derbitstring.longValue() & 232L) != 0L || derobjectidentifier.equals(KeyPurposeId.id_kp_timeStamping) && (derbitstring.longValue() & 192L) != 0L || derobjectidentifier.equals(KeyPurposeId.id_kp_OCSPSigning) && (derbitstring.longValue() & 192L) != 0L) {
                    acceptedCount++;
                } else {
                    if (stringbuffer.length() > 0)
                        stringbuffer.append(", ");
                    stringbuffer.append(derobjectidentifier.getAlgName());
                }
            }

            // Example: an EKU listing serverAuth and one unrecognised OID gives 1 accepted of 2,
            // so the certificate fails and the message names the second OID.
            if (asn1sequence.size() != acceptedCount)
                throw new CertPathValidatorException(x509certificate.getSubjectDN().getName() + " 인증서 확장키 사용 용도가 잘못됨 : " + stringbuffer.toString());
        }
    }
}
