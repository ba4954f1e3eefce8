package com.branotra.agent.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branotra.agent.util.Util;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

/**
 * The replies and requests the agent builds, read back with the paths it reads them by.
 */
class MakeReturnXmlTest
{
    @Test
    void repliesAreReadBackByTheAgentsOwnPaths()
        throws Exception
    {
        MakeReturnXml mk = new MakeReturnXml();
        XMLParser p = new XMLParser();

        // an error reply: message, error code and return code
        p.loadXML(mk.mkInfoRetXML("SEND_NEW_TAX_ISSUE", "정의되지 않은 명령.", "02", "419"));
        assertEquals("SEND_NEW_TAX_ISSUE_REPS", p.trimValueOf(Util.FUNCODESTR));
        assertEquals("정의되지 않은 명령.", p.valueOf(Util.ERRORSTR));
        assertEquals("419", p.valueOf(Util.ERRORCODESTR));
        assertEquals("02", p.valueOf(Util.RETURNSTR));

        // a data list with its paging flag; the listed keys are what a SEND request hands back
        p.loadXML(mk.mkDataRetXML("DATALOAD_NEW_TAX_ISSUE",
            "<data resseq=\"R1\" addseqid=\"A1\"/><data resseq=\"R2\"/><data resseq=\"R3\"/>", "", 1, 3, 0, "01", "true"));
        assertEquals("true", p.valueOf(Util.DATAMORE));
        assertEquals("01", p.valueOf(Util.RETURNSTR));
        HashMap pk = p.getPkMap(Util.DATALISTID, 2, true);
        HashMap docs = (HashMap)pk.get("PKMAP");
        assertEquals(2, docs.size());
        assertEquals("R2", docs.get("PKID1"));
        assertEquals("A1", ((HashMap)pk.get("ADDDOCMAP")).get("ADDSEQID0"));

        // a download request carries the user's id and password where the agent reads them
        p.loadXML(mk.mkDownFromToXML("DOWN_STAT_TAX_ISSUE", "user1", "pw1", "20240101", "20240107"));
        assertEquals("DOWN_STAT_TAX_ISSUE", p.trimValueOf(Util.FUNCODESTR));
        assertEquals("user1", p.valueOf(Util.IDSTR));
        assertEquals("pw1", p.valueOf(Util.PASSWDSTR));
    }
}
