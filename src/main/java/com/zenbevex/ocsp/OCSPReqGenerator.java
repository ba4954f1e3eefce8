package com.zenbevex.ocsp;

import com.zenbevex.api.CertManager;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.DERBitString;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.DERTaggedObject;
import com.zenbevex.asn1.ocsp.OCSPRequest;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.asn1.x509.X509Extensions;

import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a signed OCSPRequest: one Request per CertID added, the requestor named by the signer's
 * certificate, which is sent with the signature.
 * <pre>
 * Request ::= SEQUENCE {
 *     reqCert                  CertID,
 *     singleRequestExtensions  [0] EXPLICIT Extensions OPTIONAL }
 *
 * Signature ::= SEQUENCE {
 *     signatureAlgorithm  AlgorithmIdentifier,
 *     signature           BIT STRING,
 *     certs               [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 * </pre>
 */
public class OCSPReqGenerator
{
    private final List<CertIDObj> requests = new ArrayList<CertIDObj>();
    private X509Extensions requestExtensions;

    public void addRequestList(CertIDObj certID)
    {
        requests.add(certID);
    }

    public void setRequestExtensions(X509Extensions requestExtensions)
    {
        this.requestExtensions = requestExtensions;
    }

    /**
     * Signs the request with the sign key of certManager, in the signature algorithm of its sign
     * certificate (e.g. sha256WithRSAEncryption).
     */
    public OCSPReqObj generateSigRequest(CertManager certManager)
        throws OCSPException
    {
        try
        {
            X509Certificate cert = certManager.getSignCert();

            ASN1EncodableArray list = new ASN1EncodableArray();
            for (CertIDObj id : requests)
                list.add(new DERSequence(id));
            ASN1EncodableArray tbs = new ASN1EncodableArray();
            DERObject name = DERObject.getInstance(cert.getSubjectX500Principal().getEncoded());
            // requestorName [1] EXPLICIT GeneralName, the directoryName [4] choice
            tbs.add(new DERTaggedObject(true, 1, new DERTaggedObject(true, 4, name)));
            tbs.add(new DERSequence(list));
            if (requestExtensions != null)
                tbs.add(new DERTaggedObject(true, 2, requestExtensions));
            DERSequence tbsRequest = new DERSequence(tbs);

            Signature signer = Signature.getInstance(cert.getSigAlgOID());
            signer.initSign(certManager.getSignPriOrg());
            signer.update(tbsRequest.getEncoded());
            byte[] params = cert.getSigAlgParams();

            ASN1EncodableArray sig = new ASN1EncodableArray();
            sig.add(new AlgorithmIdentifier(new DERObjectIdentifier(cert.getSigAlgOID()),
                params == null ? null : DERObject.getInstance(params)));
            sig.add(new DERBitString(signer.sign()));
            DERObject certObj = DERObject.getInstance(cert.getEncoded());
            sig.add(new DERTaggedObject(true, 0, new DERSequence(certObj)));

            return new OCSPReqObj(new OCSPRequest(tbsRequest, new DERSequence(sig)));
        }
        catch (Exception e)
        {
            throw new OCSPException("OCSPRequest 생성 실패 : " + e.getMessage(), e);
        }
    }
}
