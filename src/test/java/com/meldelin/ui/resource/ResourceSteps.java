package com.meldelin.ui.resource;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meldelin.TestServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps of the Resource and word-list tests that act on the server as another client would. */
public final class ResourceSteps {

    private ResourceSteps() {
    }

    /** The data of the server's answer to a path called as the app calls it (POST, fields in the query). */
    public static JsonElement call(String path, String query) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(TestServer.start().getBaseUrl() + path + "?" + query).openConnection();
        call.setRequestMethod("POST");
        try (Reader answer = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(answer).getAsJsonObject().get("data");
        }
    }
}
