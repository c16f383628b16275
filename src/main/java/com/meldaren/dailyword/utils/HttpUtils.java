/*
 * Posts a map as a URL-encoded form and returns the response body decoded in the same charset. Any
 * failure yields an empty string, including a timeout or an error status whose input stream
 * throws.
 */
package com.meldaren.dailyword.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * 表单 POST 返回响应内容 失败返回空字符串
     */
    public static String submitPostData(String url, Map<String, String> params, String encode) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // Keys go out as they are and values go through String.valueOf, so a null value is
                // sent as "null"; {type=login} becomes type=login, with pairs in the map's
                // iteration order.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), encode));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(encode));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The whole body is buffered as bytes before decoding, so a multi-byte character
                // split between two reads still decodes correctly.
                for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            return answer.toString(encode);
        } catch (Exception e) {
            return "";
        }
    }
}
