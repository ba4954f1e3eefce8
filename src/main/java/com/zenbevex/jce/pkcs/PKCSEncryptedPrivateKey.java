package com.zenbevex.jce.pkcs;

import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERObject;
import com.zenbevex.asn1.DERObjectIdentifier;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DEROutputStream;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.x509.AlgorithmIdentifier;
import com.zenbevex.jce.provider.zenbevexProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * An encrypted private key, as the NPKI signPri.key holds it (PKCS #8):
 * <pre>
 * EncryptedPrivateKeyInfo ::= SEQUENCE {
 *      encryptionAlgorithm  AlgorithmIdentifier,
 *      encryptedData        OCTET STRING }
 * </pre>
 * The algorithm is the KISA PBE seedCBCWithSHA1 (1.2.410.200004.1.15) or PBES2
 * (1.2.840.113549.1.5.13, with SEED-CBC or DES-EDE3-CBC); its parameters are read through the
 * provider's AlgorithmParameters of that OID.
 */
public class PKCSEncryptedPrivateKey
{
    private final String algorithm;
    private final AlgorithmParameters parameters;
    private final byte[] encryptedData;

    /**
     * Reads an EncryptedPrivateKeyInfo.
     */
    public PKCSEncryptedPrivateKey(byte[] encoded)
        throws IOException, GeneralSecurityException
    {
        ASN1Sequence info = ASN1Sequence.getInstance(encoded);
        AlgorithmIdentifier algId = AlgorithmIdentifier.getInstance(info.getObjectAt(0));
        algorithm = algId.getObjectId().getId();
        encryptedData = ASN1OctetString.getInstance(info.getObjectAt(1)).getOctets();

        parameters = AlgorithmParameters.getInstance(algorithm, zenbevexProvider.PROVIDER);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        new DEROutputStream(bOut).writeObject(algId.getParameters());
        parameters.init(bOut.toByteArray());
    }

    /**
     * The key encryptedData encrypted under params, which were got under the scheme's OID.
     */
    public PKCSEncryptedPrivateKey(AlgorithmParameters params, byte[] encryptedData)
    {
        this.algorithm = params.getAlgorithm();
        this.parameters = params;
        this.encryptedData = encryptedData.clone();
    }

    /**
     * The OID of the encryption scheme.
     */
    public String getAlgName()
    {
        return algorithm;
    }

    public AlgorithmParameters getAlgParameters()
    {
        return parameters;
    }

    /**
     * Decrypts the key with cipher, initialised for decryption. A cipher that fails (a wrong
     * password shows as bad padding) gives InvalidKeySpecException.
     */
    public PKCS8EncodedKeySpec getKeySpec(Cipher cipher)
        throws InvalidKeySpecException
    {
        try
        {
            return new PKCS8EncodedKeySpec(cipher.doFinal(encryptedData));
        }
        catch (GeneralSecurityException e)
        {
            throw new InvalidKeySpecException("개인키 복호화 실패 : " + e.getMessage());
        }
    }

    public byte[] getEncoded()
        throws IOException
    {
        DERObject params = ASN1Sequence.getInstance(parameters.getEncoded());
        ASN1EncodableArray v = new ASN1EncodableArray();
        v.add(new AlgorithmIdentifier(new DERObjectIdentifier(algorithm), params));
        v.add(new DEROctetString(encryptedData));
        return new DERSequence(v).getEncoded();
    }
}
