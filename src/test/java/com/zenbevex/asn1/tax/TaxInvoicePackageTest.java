package com.zenbevex.asn1.tax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zenbevex.asn1.ASN1DecodingException;
import com.zenbevex.asn1.ASN1EncodableArray;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERInteger;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSet;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * The tax invoice package that CmsManager puts in an enveloped message and reads back out,
 * built and parsed as it does.
 */
class TaxInvoicePackageTest
{
    private static byte[] hex(String s)
    {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    private static TaxInvoiceData invoice(int r, int body)
    {
        return new TaxInvoiceData(new DEROctetString(new byte[] { (byte)r }), new DEROctetString(new byte[] { (byte)body }));
    }

    @Test
    void packageIsWrittenInDerOrderAndReadBack()
        throws Exception
    {
        ASN1EncodableArray list = new ASN1EncodableArray();
        list.add(invoice(0x02, 0xbb));
        list.add(invoice(0x01, 0xaa));
        byte[] encoded = new TaxInvoicePackage(new DERInteger(list.size()), new DERSet(list)).getDEREncoded();

        // SEQUENCE { INTEGER 2, SET OF in ascending order of the members' encodings }
        assertArrayEquals(hex("3015 020102 3110 3006 040101 0401aa 3006 040102 0401bb"), encoded);

        TaxInvoicePackage pkg = TaxInvoicePackage.getInstance(ASN1Sequence.getInstance(encoded));
        assertEquals(2, pkg.getCount().getValue().intValue());
        TaxInvoiceData first = TaxInvoiceData.getInstance(pkg.getTaxInvoiceSet().getObjectAt(0));
        assertArrayEquals(new byte[] { 0x01 }, first.getSignerRvalue().getObjectBytes());
        assertArrayEquals(new byte[] { (byte)0xaa }, first.getTaxInvoice().getObjectBytes());
    }

    @Test
    void packageInIndefiniteLengthBerIsRead()
        throws Exception
    {
        // as another producer may send it: indefinite lengths, the r value in two segments
        byte[] ber = hex("3080 020101 3180 3080 2480 040101 040102 0000 0401aa 0000 0000 0000");

        TaxInvoicePackage pkg = TaxInvoicePackage.getInstance(ASN1Sequence.getInstance(ber));
        TaxInvoiceData data = TaxInvoiceData.getInstance(pkg.getTaxInvoiceSet().getObjectAt(0));
        assertArrayEquals(new byte[] { 0x01, 0x02 }, data.getSignerRvalue().getObjectBytes());
        assertArrayEquals(new byte[] { (byte)0xaa }, data.getTaxInvoice().getObjectBytes());
        assertArrayEquals(hex("300e 020101 3109 3007 04020102 0401aa"), pkg.getDEREncoded());
    }

    @Test
    void malformedPackageIsADecodingError()
        throws Exception
    {
        // the invoices are in a SEQUENCE where a SET belongs
        byte[] wrong = hex("300d 020101 3008 3006 040101 0401aa");
        assertThrows(ASN1DecodingException.class,
            () -> TaxInvoicePackage.getInstance(ASN1Sequence.getInstance(wrong)));
    }
}
