package com.branotra.agent.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branotra.agent.comm.xmlutil.TaxDocViewXmlData;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.MakeReturnXml;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The fixed-width AGENT_DOC record that TaxDoc.getSend puts together: the upload header, one
 * document header with its body per invoice built without error, then the attached statements.
 */
class UploadHeaderBufferTest
{
    @Test
    void uploadRecordHasItsFieldsAtTheirWidths()
    {
        MakeReturnXml mk = new MakeReturnXml();
        String gid = "20240315093000123";
        String signer = "1234567890";
        String body = "3c54617849";

        // as TaxDoc.getViewXml builds each invoice's part
        TaxDocViewXmlData ok = new TaxDocViewXmlData();
        ok.setAddPubkind(1, Util.ISSUE);
        String doc = mk.makeTaxDocHeader(gid.substring(0, 12), "P001", ok.getAddPubkind(), signer, body,
            "mem1", "rec1", "", "", "01012345678");
        ok.setViewXml(doc, true);
        ok.setIsrelate(true);
        ok.setRelateXml("RELATED");
        TaxDocViewXmlData failed = new TaxDocViewXmlData();
        failed.setViewXml("BROKEN", true);
        failed.setErrMsg("signing failed");
        List list = new ArrayList();
        list.add(ok);
        list.add(failed);

        HashMap configM = new HashMap();
        configM.put("smsStr", "TRUE");
        configM.put("useridStr", "user1");
        configM.put("index", "1");
        configM.put("signerStr", signer);
        configM.put("gid", gid);

        // as TaxDoc.getSend appends them
        UploadHeaderBuffer buf = new UploadHeaderBuffer(list, Util.NEW, Util.ISSUE, configM);
        buf.append(ok.getViewXml());
        buf.appendAddUploadHeader();
        buf.append(ok.getRelateXml());
        String rec = buf.toString();

        String header = ";5.0" + pad("user1", 20) + "2" + "T" + Util.TAXSTR + gid + signer
            + pad("1", 7) + pad("1", 7) + pad(Util.getattrChar(Util.NEW), 2) + "01";
        assertEquals(73, header.length());
        String docHeader = "202403150930" + pad("P001", 64) + pad("N", 3) + pad(signer, 13)
            + pad("mem1", 20) + pad("rec1", 20) + pad("", 20) + pad("", 20) + pad("01012345678", 11)
            + "      10";
        assertEquals(header + docHeader + body + Util.DSPECSTR + pad("1", 7) + "RELATED", rec);
    }

    private static String pad(String s, int width)
    {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width)
            sb.append(' ');
        return sb.toString();
    }
}
