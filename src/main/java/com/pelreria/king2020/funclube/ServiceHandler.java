/*
 * Fetches a URL with Apache's DefaultHttpClient and returns the response body as a string, or null
 * on an IOException. The method argument is never read, so every call is a GET.
 */
package com.pelreria.king2020.funclube;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class ServiceHandler {

    /** Sends a GET request (method 1) and returns the body, or null when the request fails. */
    public String makeServiceCall(String url, int method) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            // The status code is not checked, so an error page's body is returned like any other
            // reply.
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after the body has been read into a string. Each call uses its own client, and
            // that client is shut down here.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
