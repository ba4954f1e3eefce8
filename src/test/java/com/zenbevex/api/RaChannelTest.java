package com.zenbevex.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenbevex.jce.provider.zenbevexProvider;
import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;
import standin.RaListener;

/**
 * The operator's side of the RA channel (RaChannelManager: ConnReq, ConnResp, BindReq, BindResp,
 * then messages under the session key) against the RA stand-in on 127.0.0.1.
 */
class RaChannelTest
{
    private static final String PASSWORD = "ra-operator-pw16";

    /** The operator's key as RaChannelManager reads it: PKCS #8 under SEED-CBC, the password as key. */
    private static byte[] encryptedKey(CertManager certMgr)
        throws Exception
    {
        Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", zenbevexProvider.PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASSWORD.getBytes(), "SEED"), new IvParameterSpec("0123456789012345".getBytes()));
        return cipher.doFinal(certMgr.getSignPriOrg().getEncoded());
    }

    private static byte[] exchange(Socket s, byte[] frame)
        throws Exception
    {
        s.getOutputStream().write(ByteBuffer.allocate(4 + frame.length).putInt(frame.length).put(frame).array());
        DataInputStream in = new DataInputStream(s.getInputStream());
        byte[] answer = new byte[in.readInt()];
        in.readFully(answer);
        return answer;
    }

    /** Connects and binds; returns the BindResp status. */
    private static int bind(Socket s, RaChannelManager operator)
        throws Exception
    {
        operator.processConnResp(exchange(s, operator.makeConnReq()));
        return operator.processBindResp(exchange(s, operator.makeBindReq()));
    }

    @Test
    void channelOpensForTheCertificatesKeyOnly()
        throws Exception
    {
        int port = RaListener.start(0).getPort();
        byte[] cert = StandinPki.userFile("agent1", "signCert.der");
        RaChannelManager operator = new RaChannelManager(cert, encryptedKey(StandinPki.user("agent1", "cert1pw")), PASSWORD);
        try (Socket s = new Socket("127.0.0.1", port))
        {
            assertEquals(RaChannelManager.STATUS_GRANTED, bind(s, operator));
            byte[] message = "certificate request 1".getBytes();
            assertArrayEquals(message, operator.decrypt(exchange(s, operator.encrypt(message))));
        }

        // agent2's key with agent1's certificate: the nonce's signature does not verify
        RaChannelManager impostor = new RaChannelManager(cert, encryptedKey(StandinPki.user("agent2", "cert2pw")), PASSWORD);
        try (Socket s = new Socket("127.0.0.1", port))
        {
            assertEquals(RaChannelManager.STATUS_BAD_SIGNATURE, bind(s, impostor));
        }
    }
}
