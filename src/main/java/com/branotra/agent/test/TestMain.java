/*
 * Manual check that loads the client configuration, asks the sale e-bill handler for data from the
 * SaleEBill table, and prints the returned map, printing the stack trace on any failure.
 */
package com.branotra.agent.test;

import com.fendetra.documents.bill.handler.SaleebillHandler;
import com.branotra.agent.util.ClientConfiguration;

import java.util.HashMap;

public class TestMain {
    public static void main(String[] args) {
        TestMain main = new TestMain();
        main.proc();
    }

    public void proc() {
        // Runs first so the static configuration exists before the handler is created and called.
        ClientConfiguration.init();
        SaleebillHandler saleebillhandler = new SaleebillHandler();

        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("dbVersion", "Saleebill_H");
            param.put("tablename", "SaleEBill");

            HashMap returnMap = saleebillhandler.getSaleebill(param);
            System.out.println(returnMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
