package com.fendetra.documents.bill.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branotra.agent.util.ClientConfiguration;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/**
 * The date sums the entities' mains print: a date moved by months and days, and the issue limit of
 * a tax invoice (the 10th of the month after its date) against a day past it.
 */
class DateMainsTest
{
    @Test
    void mainsPrintTheirDateSums()
    {
        PrintStream stdout = System.out;
        String limit = ClientConfiguration.ISSUE_LIMIT_DATE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            TestData.main(new String[0]);
            SaleebillEntity.main(new String[0]);
        } finally {
            System.setOut(stdout);
            ClientConfiguration.ISSUE_LIMIT_DATE = limit;
        }
        assertEquals(String.join("\n", "20100227", "limitDate=20131110", "nextPubMon=201311",
            "todayDateStr.substring(0, 6).compareTo(nextPubMon) == 0", "limitDate=20131110", "limitDate>"),
            out.toString().trim().replace(System.lineSeparator(), "\n"));
    }
}
