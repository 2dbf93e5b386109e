/*
 * Blocking HTTP helpers built on HttpURLConnection; each returns a Bundle with the status under
 * RESPONSE_CODE and the body under RESULT. There are text GET, image GET, form POST and JSON POST
 * variants, and the short overloads default the charset to UTF-8. Each opens its own connection
 * with a 5 second connect timeout and disconnects before returning. They must therefore run off
 * the main thread, which HttpHelper does by submitting them to its pool. Failures surface as
 * IOException for the caller to convert.
 */
package com.dh.social.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * Bundle keys shared with HttpHelper and its callers. They are plain static fields, so
     * reassigning one changes the key everywhere.
     */
    public static String ERROR_MSG = "error_msg";
    public static String RESPONSE_CODE = "responseCode";
    public static String RESULT = "result";

    /**
     * GET请求
     * @param url 请求地址
     * @return  返回 Bundle
     * @throws IOException
     */
    public static Bundle get(String url) throws IOException {
        return get(url,"UTF-8");
    }

    /**
     *
     * @param url 地址
     * @param encode 编码
     * @return bundle
     * @throws IOException
     */
    public static Bundle get(String url, String encode) throws IOException {
        StringBuffer result = new StringBuffer();
        URL httpUrl = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("contentType",encode);

        int responseCode;
        try {
            // getInputStream throws an IOException for statuses of 400 and above, so this method
            // only returns a bundle for lower statuses. The finally block still disconnects in
            // either case.
            InputStream in = httpURLConnection.getInputStream();

            responseCode = httpURLConnection.getResponseCode();
            InputStreamReader reader = new InputStreamReader(in,encode);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String temp = null;
            // readLine drops line breaks, so a two-line body "a" and "b" is stored as "ab".
            while((temp = bufferedReader.readLine()) != null) {
                result.append(temp);
            }
            bufferedReader.close();
            reader.close();
            in.close();
        } finally {
            httpURLConnection.disconnect();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE,responseCode);
        bundle.putString(RESULT,result.toString());
        return bundle;
    }

    /**
     * 获取网络的图片
     * @param urlString 请求地址
     * @return result
     * @throws IOException
     */
    public static Bundle getUrlBitmap(String urlString) throws IOException {

        URL url = new URL(urlString);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(5 * 1000);
        con.setRequestMethod("GET");
        // Read before connect; the content length only sizes the buffer below.
        int fileSize = con.getContentLength();
        int responseCode;
        Bitmap bitmap;
        try {
            con.connect();
            responseCode = con.getResponseCode();
            // As in get, a status of 400 or above throws here instead of producing a bundle.
            InputStream inStream = con.getInputStream();
            // content length is -1 when the server does not send it
            BufferedInputStream bufferedInputStream = fileSize > 0
                    ? new BufferedInputStream(inStream,fileSize)
                    : new BufferedInputStream(inStream);
            // decodeStream returns null when the data is not an image it can decode. The bundle
            // then carries a null bitmap with the status, which WeViewManger reports as a failed
            // save.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            inStream.close();
        } finally {
            con.disconnect();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE,responseCode);
        bundle.putParcelable(RESULT,bitmap);
        return bundle;
    }

    /**
     * POST 请求
     * @param actionURL 请求地址
     * @param params 请求参数
     * @return bundle
     * @throws IOException
     */
    public static Bundle post(String actionURL, Map<String,String> params) throws IOException {
        return post(actionURL,params,"utf-8");
    }

    /**
     * POST 请求
     * @param actionURL 请求地址
     * @param params 请求参数
     * @return bundle
     * @throws IOException
     */
    public static Bundle post(String actionURL, Map<String,String> params,String encode) throws IOException {
        StringBuffer result = new StringBuffer();
        URL url = new URL(actionURL);
        HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestProperty("Charset",encode);
        httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        // The connection is opened before the body is written. The output stream is then closed
        // before the status is read.
        httpURLConnection.connect();

        StringBuilder stringBuilder = new StringBuilder();
        // Values are URL-encoded with the charset, while keys are appended as they are. For
        // example, {a=x y, b=1} builds a=x+y&b=1& before the trailing ampersand is cut, in the
        // Map's iteration order. A null value makes URLEncoder throw a NullPointerException.
        for (String key : params.keySet()) {
            stringBuilder.append(key).append("=").append(URLEncoder.encode(params.get(key), encode)).append("&");
        }
        // The length check stops an empty map from calling substring with an end of -1, which
        // would throw; an empty map sends an empty body.
        String stringPara = stringBuilder.length() > 0 ? stringBuilder.substring(0,stringBuilder.length()-1) : "";
        System.out.println(stringPara);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), encode));
        writer.write(stringPara);
        writer.close();

        // getResponseCode does not throw for error statuses, so unlike get, this method returns a
        // bundle for them too.
        int responseCode = httpURLConnection.getResponseCode();
        // Only a 200 reads the body. Any other status stores the status line's message in RESULT
        // instead, such as Not Found for a 404.
        if(responseCode == HttpURLConnection.HTTP_OK){
            InputStream in = httpURLConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in,encode);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String temp = null;
            while((temp = bufferedReader.readLine()) != null) {
                result.append(temp);
            }
            bufferedReader.close();
            reader.close();
            in.close();
            httpURLConnection.disconnect();
        }else {
            result.append(httpURLConnection.getResponseMessage());
            httpURLConnection.disconnect();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE,responseCode);
        bundle.putString(RESULT,result.toString());
        return bundle;
    }

    /**
     * POST 请求
     * @param actionURL 请求地址
     * @param params 请求参数
     * @return bundle
     * @throws IOException
     */
    public static Bundle postRaw(String actionURL, String params) throws IOException {
        return postRaw(actionURL,params,"utf-8");
    }

    /**
     * POST 请求
     * @param actionURL 请求地址
     * @param params 请求参数
     * @return bundle
     * @throws IOException
     */
    public static Bundle postRaw(String actionURL, String params, String encode) throws IOException {
        StringBuffer result = new StringBuffer();
        URL url = new URL(actionURL);
        HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setRequestProperty("Charset",encode);
        // Same flow as the form POST, but the string is written as it is, with a JSON content
        // type.
        httpURLConnection.setRequestProperty("Content-Type","application/json");
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.connect();
        System.out.println(params);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(httpURLConnection.getOutputStream(), encode));
        writer.write(params);
        writer.close();
        int responseCode = httpURLConnection.getResponseCode();
        if(responseCode == HttpURLConnection.HTTP_OK){
            InputStream in = httpURLConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in,encode);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String temp = null;
            while((temp = bufferedReader.readLine()) != null) {
                result.append(temp);
            }
            bufferedReader.close();
            reader.close();
            in.close();
            httpURLConnection.disconnect();
        }else {
            result.append(httpURLConnection.getResponseMessage());
            httpURLConnection.disconnect();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE,responseCode);
        bundle.putString(RESULT,result.toString());
        return bundle;
    }

}
