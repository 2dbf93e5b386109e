/*
 * Checks the four request kinds of HttpConnect against a loopback HttpServer that echoes each
 * request back as one line of text. A shared callback puts each answer into a blocking queue, and
 * the test thread polls that queue with the Unity helper's timeout, because the callback may run
 * on another thread. The tests compare the echo's method, URI, Content-Type, Date and
 * Authorization headers and body with what each call should send. They also check that a refused
 * connection reaches the callback as the exception's text.
 */
package com.dh.gamecenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dh.gamecenter.UnityHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Against a server that the test runs on this machine's loopback; it echoes the request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {
    private HttpServer server;
    private String base;
    /**
     * Capacity 4 is enough because each test polls once after every request; add throws
     * IllegalStateException if the queue is ever full.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);
    private final CallBack callBack = new CallBack() {
        @Override
        public void callBack(String content) {
            answers.add(content);
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is read fully before the reply, so the echo can include it.
                in.transferTo(body);
            }
            // getFirst gives null for an absent header, so a plain post echoes "date=null
            // auth=null", as the exact assertions below expect.
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " type=" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " date=" + exchange.getRequestHeaders().getFirst("Date")
                    + " auth=" + exchange.getRequestHeaders().getFirst("Authorization")
                    + " body=" + body.toString("UTF-8");
            byte[] bytes = echo.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL uses the port actually bound, read back from the started server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String answer() throws InterruptedException {
        // poll returns null when no answer comes within TIMEOUT_MS, so the caller's assertion
        // fails instead of hanging.
        return answers.poll(UnityHost.TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    @Test
    public void getAndThePosts() throws Exception {
        HttpConnect.client().get(base + "/news?id=1", callBack);
        // Only the prefix is checked because the GET's headers are not pinned here.
        assertTrue(answer().startsWith("GET /news?id=1 "));

        HttpConnect.client().sendPostWithForm(base + "/form", "a=1&b=2", callBack);
        // The form post must set Content-Type application/x-www-form-urlencoded and add no Date or
        // Authorization header.
        assertEquals("POST /form type=application/x-www-form-urlencoded date=null auth=null body=a=1&b=2", answer());

        HttpConnect.client().sendPostWithJson(base + "/json", "{\"a\":1}", callBack);
        assertEquals("POST /json type=application/json date=null auth=null body={\"a\":1}", answer());
    }

    @Test
    public void theLogPostIsSignedWithItsDate() throws Exception {
        HttpConnect.client().sendPostForRNLog(base + "/log", "level=1", callBack);
        String echo = answer();
        // Both regexes take the token after the key up to the next space; date is followed by "
        // auth=" and auth by " body=", so the trailing " .*" always matches.
        String date = echo.replaceAll(".* date=(\\S+) .*", "$1");
        String auth = echo.replaceAll(".* auth=(\\S+) .*", "$1");
        // Date must be Unix seconds, within 60 of the test's clock, e.g. 1700000000 against
        // 1700000030.
        assertTrue(Math.abs(Long.parseLong(date) - System.currentTimeMillis() / 1000) < 60);
        // Authorization must be the MD5 of the fixed prefix followed by the date string, as
        // lowercase hex; %032x restores leading zeros that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("SIGN_SECRET_PLACEHOLDER" + date).getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), auth);
        assertTrue(echo.endsWith("body=level=1"));
    }

    @Test
    public void aRefusedConnectionHandsOnTheExceptionText() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a loopback port with nothing listening, so
        // connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closedPort + "/";
        HttpConnect.client().get(refused, callBack);
        // On failure each method hands the callback the exception's toString text in place of a
        // body, which begins with the class name.
        assertTrue(answer().startsWith("java.net.ConnectException"));
        HttpConnect.client().sendPostWithForm(refused, "a=1", callBack);
        assertTrue(answer().startsWith("java.net.ConnectException"));
        HttpConnect.client().sendPostForRNLog(refused, "a=1", callBack);
        assertTrue(answer().startsWith("java.net.ConnectException"));
        HttpConnect.client().sendPostWithJson(refused, "{}", callBack);
        assertTrue(answer().startsWith("java.net.ConnectException"));
    }
}
