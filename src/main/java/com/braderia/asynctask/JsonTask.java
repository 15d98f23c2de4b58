/*
 * Runs one HTTP GET off the main thread and turns the body into a JSONObject, which the subclass's
 * onPostExecute receives. Any failure, whether in connecting, reading or parsing, ends as an empty
 * object. Subclasses therefore read fields with the opt methods and see "" for the status.
 */
package com.braderia.asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a request URL in the background and parses its JSON. A failed request gives an empty
 * object, whose status is not "1".
 */
public abstract class JsonTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * Kept for subclasses, which read query parameters back from it.
     */
    protected final String url;

    protected JsonTask(String url) {
        this.url = url;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for every read; a timeout lands in the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getInputStream throws for an HTTP error status, which also ends in an empty object.
            try (InputStream in = connection.getInputStream()) {
                // The whole body is gathered as bytes and decoded once, so a multibyte UTF-8
                // character split across two reads stays whole.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
