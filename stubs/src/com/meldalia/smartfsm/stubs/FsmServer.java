// Stand-in for https://api.fsm-host.example, the app's HTTPS backend (see the class comment).
package com.meldalia.smartfsm.stubs;

import com.meldalia.smartfsm.utils.AES128Cipher;
import com.meldalia.smartfsm.utils.EncryptionUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for https://api.fsm-host.example, the app's backend: an HTTPS server with the
 * self-signed certificate stubs/fsm-server.p12 (which the app pins as res/raw/prod_new) on port
 * 443 of the address stubs/hosts gives that name. In front of FsmBackend it does what the real
 * gateway does: /auth/oauth/v2/token answers in plain JSON; every other call needs a live Bearer
 * token whose agent is the "uid" header, has its body decrypted with the "iVector" header and is
 * answered encrypted, with a new "iVector" header, by the app's own EncryptionUtils.
 * <p>
 * One server per JVM, never stopped: port 443 binds once, and each Robolectric sandbox loads its
 * own copy of these classes, so everything shared between tests lives in system properties.
 */
public final class FsmServer {
    private static final String STARTED = "fsm.server";
    private static final String DATA = "fsm.server.data";
    private static final String STUBS = System.getProperty("user.dir") + "/stubs/";

    private FsmServer() {
    }

    /** Starts the stand-in unless this JVM already runs it. Tests and the start command call it. */
    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty(STARTED) != null) return;
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STUBS + "fsm-server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // Conscrypt, not SunJSSE: once Robolectric has made Conscrypt provider #1, a SunJSSE
        // server engine fails and the client only sees "Connection reset".
        SSLContext ctx = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ctx.init(kmf.getKeyManagers(), null, null);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("api.fsm-host.example"), 443);
        HttpsServer server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        Handler handler = new Handler();
        server.createContext("/", handler::handle);
        server.start();
        System.setProperty(STARTED, address.toString());
    }

    /** Gives the running stand-in fresh data from stubs/fsm-data.json before its next reply. */
    public static void reset() {
        System.setProperty(DATA, String.valueOf(System.nanoTime()));
    }

    /** The last OTP generated for a mobile number and not yet used, as the SMS would carry it. */
    public static String lastOtp(String mobileNumber) {
        return System.getProperty(FsmBackend.OTP + mobileNumber);
    }

    private static final class Handler {
        private FsmBackend backend;
        private String loaded;

        void handle(HttpExchange ex) {
            try {
                String path = ex.getRequestURI().getPath().toLowerCase();
                Headers h = ex.getRequestHeaders();
                byte[] body = ex.getRequestBody().readAllBytes();
                String stamp = System.getProperty(DATA, "");
                if (backend == null || !stamp.equals(loaded)) {
                    backend = new FsmBackend(STUBS + "fsm-data.json");
                    loaded = stamp;
                }
                if (path.equals("/auth/oauth/v2/token")) {
                    String reply = backend.token(ex.getRequestURI().getRawQuery(), h.getFirst("username"), h.getFirst("password"));
                    send(ex, reply.startsWith("{\"success\":false") ? 400 : 200, reply, null);
                    return;
                }
                if (!path.startsWith("/smartfsm/v1/") && !path.startsWith("/smartfsm/v2/")) {
                    send(ex, 404, "", null);
                    return;
                }
                EncryptionUtils crypto = EncryptionUtils.getInstance(null);
                String auth = String.valueOf(h.getFirst("Authorization"));
                String agent = backend.agentFor(auth.startsWith("Bearer ") ? auth.substring(7) : "");
                String plain = crypto.getDecryptedData(new String(body, StandardCharsets.UTF_8), h.getFirst("iVector"));
                String reply = null;
                if (agent != null && agent.equals(h.getFirst("uid")) && !plain.isEmpty()) {
                    try {
                        reply = backend.call(path.substring(path.lastIndexOf('/') + 1), agent, plain);
                    } catch (RuntimeException e) {
                        reply = FsmBackend.VALIDATION_ERROR; // a body the call cannot read
                    }
                    if (reply == null) {
                        send(ex, 404, "", null);
                        return;
                    }
                }
                String iv = AES128Cipher.generateRandomIV(25);
                send(ex, reply == null ? 400 : 200, crypto.getEncryptedData(null,
                        reply == null ? FsmBackend.VALIDATION_ERROR : reply, iv).replace("\n", ""), iv);
            } catch (Exception e) {
                e.printStackTrace();
                ex.close();
            }
        }

        private static void send(HttpExchange ex, int status, String body, String iv) throws Exception {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", iv == null ? "application/json" : "text/plain");
            if (iv != null) ex.getResponseHeaders().add("iVector", iv);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        }
    }
}
