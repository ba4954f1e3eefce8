package com.branotra.agent.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branotra.agent.comm.net.ClientAccepter;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;
import org.junit.jupiter.api.Test;
import standin.AgentUi;

/**
 * The agent's UI socket (ClientAccepter, ComClientSuper's framing and ACKs, ComClient's dispatch)
 * answering the UI stand-in: a command the agent does not know is refused with code 02.
 */
class ComClientTest
{
    @Test
    void anUndefinedCommandIsAnsweredAsRefused()
        throws Exception
    {
        int port = AgentRun.freePort();
        ClientAccepter accepter = new ClientAccepter(port, (socket, owner) -> {
            try {
                new ComClient(owner, socket, null).start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        accepter.start();
        try {
            XMLParser reply = new XMLParser();
            reply.loadXML(AgentUi.send(port, "<?xml version=\"1.0\" encoding=\"euc-kr\"?><ebconnector_rule>"
                + "<funcode>HELLO</funcode><info userid=\"agent1\"/></ebconnector_rule>"));
            assertEquals("HELLO_REPS", reply.valueOf(Util.FUNCODESTR));
            assertEquals("02", reply.valueOf(Util.RETURNSTR));
        } finally {
            accepter.stop();
        }
    }
}
