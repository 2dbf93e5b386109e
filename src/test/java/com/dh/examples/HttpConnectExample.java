/*
 * Starts an HttpServer on the loopback at a free port that answers any path with "hello from " and
 * the request method, sends it one GET and one JSON POST through HttpConnect's client, and waits
 * until both callbacks have printed or the timeout passes before stopping the server.
 */
package com.dh.examples;

import com.dh.gamecenter.UnityHost;
import com.dh.gamecenter.net.CallBack;
import com.dh.gamecenter.net.HttpConnect;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A GET and a JSON POST through HttpConnect, against a small server on this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port, read back below to build the URL; backlog 0
        // takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = ("hello from " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            // The length header must match the bytes written, so the reply is encoded first.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // One count per request; the same callback serves both.
        final CountDownLatch done = new CountDownLatch(2);
        CallBack print = new CallBack() {
            @Override
            public void callBack(String content) {
                System.out.println("answer: " + content);
                done.countDown();
            }
        };
        HttpConnect.client().get(url, print);
        HttpConnect.client().sendPostWithJson(url, "{\"a\":1}", print);
        done.await(UnityHost.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // stop(0) closes at once without waiting for exchanges still in flight.
        server.stop(0);
    }
}
