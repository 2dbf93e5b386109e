/*
 * Performs HTTP GET and POST requests off the calling thread and reports each outcome as a string
 * to a CallBack. Each public request method starts a new thread, opens an HttpURLConnection with
 * the shared TIME_OUT for connect and read, writes the body for POSTs, and reads the whole
 * response into a byte buffer. It then calls callBack once with either the decoded body or, on any
 * exception, the exception's toString(), so callbacks run on a worker thread, not the caller's.
 * The client() accessor hands out one lazily created shared instance, though the public
 * constructor also allows separate ones; no request state is kept on the instance.
 */
package com.dh.gamecenter.net;

import com.dh.gamecenter.utls.DH_MD5;
import com.dh.gamecenter.utls.LogUtl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnect {

    /**
     * Never read.
     */
    private String content = "";
    /**
     * Lazily created by client() and shared by all its callers.
     */
    private static HttpConnect instance;

    public HttpConnect() {
    }

    /**
     * Double-checked: the first null test skips locking once the instance exists, and the second,
     * made under the class lock, stops two threads that both saw null from each creating one.
     */
    public static HttpConnect client() {
        if (instance == null) {
            synchronized (HttpConnect.class) {
                if (instance == null) {
                    instance = new HttpConnect();
                }
            }
        }

        return instance;
    }

    /**
     * Fetches url with GET and hands the UTF-8 decoded body to callBack; returns at once, before
     * the request is made.
     */
    public void get(final String url, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                String result;
                try {
                    LogUtl.log("get url:" + url);
                    URL urlObject = new URL(url);
                    connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIME_OUT);
                    connection.setReadTimeout(TIME_OUT);
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36)");
                    // For a status of 400 or above HttpURLConnection throws here, so the callback
                    // receives the exception text instead of the error body.
                    inputStream = connection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    int count = 0;
                    byte[] buffer = new byte[1024];

                    // Copies in 1024-byte chunks until read returns -1 at end of stream; count is
                    // the number of bytes actually read, so a final partial chunk of, say, 300
                    // bytes writes only those 300.
                    while ((count = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, count);
                    }
                    byteArrayOutputStream.flush();
                    result = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                } catch (Exception e) {
                    // Any failure, from a malformed URL to a timeout, becomes the result string,
                    // so callers must tell success from error by its content.
                    result = e.toString();
                } finally {
                    // Runs before the callback so the streams are closed whether or not the read
                    // succeeded; streams left null by an early failure are skipped by close.
                    close(inputStream, byteArrayOutputStream);
                }
                // Called outside the try, so it runs exactly once per request on this worker
                // thread, and an exception thrown by the callback is not caught here.
                callBack.callBack(result);
            }
        }.start();
    }

    /**
     * Posts formParam as an application/x-www-form-urlencoded body; the string is written exactly
     * as given, with no encoding applied here.
     */
    public void sendPostWithForm(final String postUrl, final String formParam, final CallBack callBack) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The outer thread only starts this inner one, which does the work, so the
                // callback runs on the inner thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtl.log("http url:" + postUrl);
                        LogUtl.log("form data:" + formParam);
                        HttpURLConnection con = null;
                        String result;
                        try {
                            URL url = new URL(postUrl);
                            con = (HttpURLConnection) url.openConnection();
                            con.setConnectTimeout(TIME_OUT);
                            con.setReadTimeout(TIME_OUT);
                            con.setDoOutput(true);
                            con.setDoInput(true);
                            con.setUseCaches(false);
                            con.setInstanceFollowRedirects(true);
                            con.setRequestMethod("POST");
                            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // All request properties must be set before connect(); setting one
                            // afterwards throws IllegalStateException.
                            con.connect();

                            // Writes with the platform default charset; closing the writer closes
                            // the request body so the response can then be read.
                            PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream()));
                            pw.print(formParam);
                            pw.flush();
                            pw.close();

                            ByteArrayOutputStream ms = new ByteArrayOutputStream();
                            byte[] temp = new byte[1024];
                            int len = 0;
                            InputStream input = con.getInputStream();
                            while ((len = input.read(temp)) != -1) {
                                ms.write(temp, 0, len);
                            }
                            ms.flush();
                            // Decoded with the platform default charset, unlike get, which decodes
                            // as UTF-8.
                            result = new String(ms.toByteArray());
                        } catch (Exception e) {
                            LogUtl.log("http e:" + e.toString());
                            result = e.toString();
                        } finally {
                            // Releases the connection whether the request succeeded or threw.
                            if (con != null) con.disconnect();
                        }
                        callBack.callBack(result);

                    }
                }).start();
            }
        }).start();
    }

    /**
     * Same flow as sendPostWithForm, plus Date and Authorization headers computed fresh for each
     * request.
     */
    public void sendPostForRNLog(final String postUrl, final String formParam, final CallBack callBack) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtl.log("http url:" + postUrl);
                        LogUtl.log("form data:" + formParam);
                        HttpURLConnection con = null;
                        String result;
                        try {
                            URL url = new URL(postUrl);
                            con = (HttpURLConnection) url.openConnection();
                            con.setConnectTimeout(TIME_OUT);
                            con.setReadTimeout(TIME_OUT);
                            con.setDoOutput(true);
                            con.setDoInput(true);
                            con.setUseCaches(false);
                            con.setInstanceFollowRedirects(true);
                            con.setRequestMethod("POST");
                            // Seconds since the epoch as text: 12345678 ms divided by 1000 in
                            // integer arithmetic gives "12345", dropping the remainder.
                            String date = System.currentTimeMillis() / 1000 + "";
                            // The Authorization value is a fixed prefix followed by that same
                            // timestamp, passed through DH_MD5.sign and lowercased, so Date and
                            // Authorization always describe the same second.
                            String sign = "SIGN_SECRET_PLACEHOLDER" + date;
                            sign = DH_MD5.sign(sign);
                            con.setRequestProperty("Date", date);
                            con.setRequestProperty("Authorization", sign.toLowerCase());
                            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            con.connect();

                            PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream()));
                            pw.print(formParam);
                            pw.flush();
                            pw.close();

                            ByteArrayOutputStream ms = new ByteArrayOutputStream();
                            byte[] temp = new byte[1024];
                            int len = 0;
                            InputStream input = con.getInputStream();
                            while ((len = input.read(temp)) != -1) {
                                ms.write(temp, 0, len);
                            }
                            ms.flush();
                            result = new String(ms.toByteArray());
                        } catch (Exception e) {
                            LogUtl.log("http e:" + e.toString());
                            result = e.toString();
                        } finally {
                            if (con != null) con.disconnect();
                        }
                        callBack.callBack(result);

                    }
                }).start();
            }
        }).start();
    }

    /**
     * Posts jsonParam as an application/json body on a single worker thread, with the same read,
     * error and callback handling as the form post.
     */
    public void sendPostWithJson(final String postUrl, final String jsonParam, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                String result;
                try {
                    URL url = new URL(postUrl);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(TIME_OUT);
                    con.setReadTimeout(TIME_OUT);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.connect();

                    PrintWriter pw = new PrintWriter(new OutputStreamWriter(con.getOutputStream()));
                    pw.print(jsonParam);
                    pw.flush();
                    pw.close();

                    ByteArrayOutputStream ms = new ByteArrayOutputStream();
                    byte[] temp = new byte[1024];
                    int len = 0;
                    InputStream input = con.getInputStream();
                    while ((len = input.read(temp)) != -1) {
                        ms.write(temp, 0, len);
                    }
                    ms.flush();
                    result = new String(ms.toByteArray());
                } catch (Exception e) {
                    result = e.toString();
                } finally {
                    if (con != null) con.disconnect();
                }
                callBack.callBack(result);
            }
        }).start();
    }

    /**
     * Connect and read timeout in milliseconds, for every request.
     */
    private static final int TIME_OUT = 10000;

    /**
     * Closes each non-null argument in order; an IOException from one is printed and does not stop
     * the rest from being closed, and passing no arguments does nothing.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
