/*
 * Seeds and wipes rows on a Parse Server through its REST API, using plain HttpURLConnection
 * requests. Every request goes through call, which adds the application id and master key headers,
 * fails on any status of 300 or more, and returns the reply body as text. upload and clear parse
 * that text as JSON, while create ignores it.
 */
package com.si;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Makes and clears the test's rows on the Parse Server of backend/run.sh, with the master key. */
final class ParseRest {
    static final String SERVER = "http://127.0.0.1:1337/parse/";

    /**
     * type is read only when body is non-null, so GET and DELETE pass null for both. The master
     * key comes from PARSE_MASTER_KEY when that is set, otherwise from the built-in default.
     */
    static String call(String method, String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "whatstauts");
        c.setRequestProperty("X-Parse-Master-Key", System.getenv().getOrDefault("PARSE_MASTER_KEY", "whatstauts-master"));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // Any status from 300 up becomes an AssertionError naming the method and path, so a failed
        // seeding step stops the test instead of being read as data.
        if (c.getResponseCode() >= 300) {
            throw new AssertionError(method + " " + path + ": HTTP " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString("UTF-8");
        }
    }

    /** Uploads a small PNG; returns the file as a row's field holds it. */
    static JSONObject upload(String name) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/love.png"));
        JSONObject file = new JSONObject(call("POST", "files/" + name + ".png", "image/png", png));
        // Adding __type File to the server's reply (name and url) gives the pointer form that a
        // File column of a row expects.
        return file.put("__type", "File");
    }

    static void create(String className, JSONObject row) throws Exception {
        call("POST", "classes/" + className, "application/json", row.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void clear(String className) throws Exception {
        // At most 1000 rows are fetched, and each is then removed with its own DELETE by objectId;
        // rows past that limit stay.
        JSONArray rows = new JSONObject(call("GET", "classes/" + className + "?limit=1000", null, null)).getJSONArray("results");
        for (int i = 0; i < rows.length(); i++) {
            call("DELETE", "classes/" + className + "/" + rows.getJSONObject(i).getString("objectId"), null, null);
        }
    }
}
