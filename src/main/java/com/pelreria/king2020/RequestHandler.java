/*
 * Sends a form-encoded POST request and returns the reply body as one string. sendPostRequest
 * opens an HttpURLConnection, writes the body that getPostDataString builds from the map as UTF-8,
 * then reads the reply line by line. An IOException is printed and not rethrown, so the caller
 * gets whatever text was read before it.
 */
package com.pelreria.king2020;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestHandler {

    /** Posts the data as a form and returns the body of the reply ("" when the request fails). */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String response;
            // readLine drops line breaks, so the lines are joined with nothing between them: a
            // reply of "ok\n1" comes back as "ok1".
            while ((response = br.readLine()) != null) {
                sb.append(response);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Pairs come out in the HashMap's iteration order, not in insertion order. An empty map gives
     * "".
     */
    private String getPostDataString(HashMap<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Adds "&" only between pairs, so the string never starts or ends with one.
            if (result.length() > 0) {
                result.append("&");
            }
            // Keys and values are URL-encoded: {"a b": "x&y"} becomes "a+b=x%26y". String.valueOf
            // turns a null value into the text "null".
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
