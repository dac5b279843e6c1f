package com.qualelor.mehe.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qualelor.mehe.models.News;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parsing of the server's answers that several screens share.
 */
public class GlobalParsing {

    /**
     * The news of an answer {"List": [...]}; null for anything else.
     */
    public static List<News> parseNews(JsonElement response) {
        if (response == null || !response.isJsonObject() || !response.getAsJsonObject().has("List")
                || !response.getAsJsonObject().get("List").isJsonArray())
            return null;
        News[] news = new Gson().fromJson(response.getAsJsonObject().get("List"), News[].class);
        return new ArrayList<>(Arrays.asList(news));
    }
}
