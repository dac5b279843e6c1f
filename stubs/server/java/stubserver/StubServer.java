// Stand-in for the app's API server (the endpoints of com.qualelor.mehe.apis.MEHEService), which
// can't be had here. It listens on 127.0.0.1 at the port of the app's ServiceURL and computes each
// answer from the request over the made-up records of data.json beside it: lists filtered and
// paged, items by id, trees, ranks and leaderboards, and the forms it checks and stores in memory.
// POST /token issues random tokens; every other endpoint but the version and the pages wants one.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    private static StubServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** What the forms stored, by endpoint: competition registrations and school requests. */
    private final Map<String, List<Map<String, String>>> stored = new ConcurrentHashMap<>();
    private volatile String version;
    /** The lists of data.json that answer as empty, as a server without such records does. */
    private final Set<String> emptied = ConcurrentHashMap.newKeySet();

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        version = data.get("version").getAsString();
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on the port of serviceUrl, unless this process runs it already; null when
     * another program listens there.
     */
    public static synchronized StubServer startIfNeeded(String serviceUrl) throws IOException {
        if (running == null) {
            int port = URI.create(serviceUrl).getPort();
            try {
                running = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            } catch (BindException e) {
                return null;
            }
        }
        return running;
    }

    /** Stops the stand-in, so that the app meets a server that does not answer. */
    public static synchronized void stop() {
        if (running != null)
            running.server.stop(0);
        running = null;
    }

    /** The app version that /settings/getVersion answers. */
    public void setVersion(String version) {
        this.version = version;
    }

    public Set<String> emptied() {
        return emptied;
    }

    public List<Map<String, String>> stored(String endpoint) {
        return stored.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>());
    }

    /** Runs the stand-in alone, on the port of the app's config asset, until it is stopped. */
    public static void main(String[] args) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/config")), StandardCharsets.UTF_8);
        String url = new JsonParser().parse(config).getAsJsonObject().get("ServiceURL").getAsString();
        if (startIfNeeded(url) == null)
            throw new IllegalStateException("another program listens at " + url);
        System.out.println("The server stand-in answers at " + url);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Read from the raw text: a path such as //Equivalences/Info would parse as an authority.
            String path = URLDecoder.decode(exchange.getRequestURI().toString().split("\\?")[0], "UTF-8")
                    .replaceAll("/+", "/").toLowerCase();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            int lang = query.containsKey("lang") ? Integer.parseInt(query.get("lang")) : 2;

            if (path.startsWith("/equivalences/info") || path.startsWith("/equivalences/officialcertification")) {
                String page = path.endsWith("info") ? "Info" : "OfficialCertification";
                send(exchange, 200, "text/html", local(data.getAsJsonObject("pages").get(page), lang).getAsString());
                return;
            }
            if (path.startsWith("/files/")) {
                send(exchange, 200, "text/plain", "File " + path.substring(7));
                return;
            }
            if (path.equals("/token")) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "bearer");
                json(exchange, answer);
                return;
            }
            if (path.equals("/settings/getversion")) {
                json(exchange, new JsonPrimitive(version));
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                send(exchange, 401, "application/json", "{\"Message\":\"Authorization has been denied for this request.\"}");
                return;
            }
            json(exchange, answer(path, query, form, lang));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"Message\":\"Bad request\"}");
        }
    }

    private JsonElement answer(String path, Map<String, String> q, Map<String, String> form, int lang) {
        switch (path) {
            case "/transaction/getinitial":
                return local(data.getAsJsonObject("trees").get("transactions"), lang);
            case "/helinks/get":
                return local(data.getAsJsonObject("trees").get("helinks"), lang);
            case "/notification/get":
                return local(list("notifications"), lang);
            case "/categories/get":
            case "/news/getcategories":
                return local(list("categories"), lang);
            case "/decisions/get":
            case "/circulars/get":
            case "/memos/get": {
                String kind = path.substring(1, path.indexOf("/get"));
                if (!q.containsKey("length"))
                    return byId(kind, q.get("id"), lang);
                int year = Integer.parseInt(q.get("year"));
                List<JsonObject> items = filter(kind, o -> o.get("Issuer").getAsString().equals(q.get("type"))
                        && (year <= 0 || o.get("Date").getAsString().startsWith(year + "-")));
                return page(items, q, lang, false);
            }
            case "/tenders/getbyid":
                return byId("tenders", q.get("id"), lang);
            case "/tenders/get":
                return page(filter("tenders", o -> true), q, lang, false);
            case "/news/get": {
                if (!q.containsKey("length"))
                    return byId("news", q.get("newsId"), lang);
                String category = q.get("categoryId") == null || q.get("categoryId").isEmpty() ? "0" : q.get("categoryId");
                return page(filter("news", o -> o.get("Category").getAsString().equals(category)),
                        params(q, "newsId"), lang, false);
            }
            case "/upcomingevent/get":
                if (!q.containsKey("length"))
                    return byId("events", q.get("id"), lang);
                return page(filter("events", o -> true), q, lang, true);
            case "/competition/get":
                if (!q.containsKey("length"))
                    return byId("competitions", q.get("id"), lang);
                return page(filter("competitions", o -> true), q, lang, false);
            case "/competition/getdop":
                return page(filter("competitions", o -> o.get("Dop").getAsBoolean()), q, lang, false);
            case "/projects/get":
                if (q.containsKey("projectId"))
                    return byId("projects", q.get("projectId"), lang);
                return page(filter("projects", o -> true), q, lang, false);
            case "/programs/get": {
                if (q.containsKey("programId")) {
                    JsonElement program = byId("programs", q.get("programId"), lang);
                    return program.isJsonObject() ? withProjects(program.getAsJsonObject(), lang) : program;
                }
                JsonObject page = page(filter("programs", o -> true), q, lang, false);
                for (JsonElement program : page.getAsJsonArray("List"))
                    withProjects(program.getAsJsonObject(), lang);
                return page;
            }
            case "/scholarship/get":
                if (!q.containsKey("length"))
                    return byId("scholarships", q.get("id"), lang);
                return page(filter("scholarships", o -> true), q, lang, false);
            case "/combo/getgovernorates":
                return local(list("governorates"), lang);
            case "/combo/getdistricts":
                return local(array(filter("districts", o -> o.get("Governorate").getAsString().equals(q.get("governorate")))), lang);
            case "/combo/getschools":
                return local(array(filter("schools", o -> o.get("District").getAsString().equals(q.get("district")))), lang);
            case "/candidate/get": {
                for (JsonObject s : ranked(q.get("year"), q.get("sectionCode"), q.get("sessionCode")))
                    if (s.get("Number").getAsString().equals(q.get("candidateNumber")))
                        return local(s, lang);
                return new JsonObject();
            }
            case "/candidate/getrange": {
                int from = Integer.parseInt(q.get("fromNumber")), to = Integer.parseInt(q.get("toNumber"));
                JsonArray result = new JsonArray();
                for (JsonObject s : ranked(q.get("year"), q.get("sectionCode"), q.get("sessionCode"))) {
                    int number = s.get("Number").getAsInt();
                    if (number >= from && number <= to)
                        result.add(s);
                }
                return local(result, 2);
            }
            case "/candidate/getbyid":
                for (JsonElement s : list("students")) {
                    JsonObject student = s.getAsJsonObject();
                    if (student.get("Id").getAsString().equals(q.get("id"))) {
                        for (JsonObject r : ranked(student.get("Year").getAsString(), student.get("Section").getAsString(),
                                student.get("Session").getAsString()))
                            if (r.get("Id").equals(student.get("Id")))
                                return local(r, lang);
                    }
                }
                return new JsonObject();
            case "/leaderboard/bycountry":
            case "/leaderboard/byregion": {
                List<JsonObject> students = ranked(q.get("year"), q.get("sectionCode"), q.get("sessionCode"));
                JsonArray result = new JsonArray();
                for (JsonObject s : students)
                    if (!q.containsKey("regionid") || s.get("Region").getAsString().equals(q.get("regionid")))
                        if (result.size() < 10)
                            result.add(s);
                return local(result, 2);
            }
            case "/school/sendresults": {
                boolean known = false;
                for (JsonElement school : list("schoolresults"))
                    known |= school.getAsJsonObject().get("SchoolNumber").getAsString().equals(q.get("SchoolNumber"));
                if (!known)
                    return status(false, lang == 1 ? "Unknown school number." : "رقم المدرسة غير معروف.");
                if (q.get("email") == null || !EMAIL.matcher(q.get("email")).matches())
                    return status(false, lang == 1 ? "Invalid email address." : "البريد الإلكتروني غير صالح.");
                stored("/school/sendresults").add(q);
                return status(true, lang == 1 ? "The results will be sent to " + q.get("email") + "."
                        : "سترسل النتائج إلى " + q.get("email") + ".");
            }
            case "/equivalences/onlinetracking": {
                String reference = q.get("reference");
                for (JsonElement e : list("equivalences")) {
                    JsonObject file = e.getAsJsonObject();
                    if (file.get("Reference").getAsString().equals(reference)
                            && (!q.containsKey("year") || file.get("Year").getAsString().equals(q.get("year")))
                            && (!q.containsKey("familyName") || file.get("FamilyName").getAsString().equalsIgnoreCase(q.get("familyName"))))
                        return status(file.get("Status").getAsBoolean(), local(file.get("Message"), lang).getAsString());
                }
                return status(false, lang == 1 ? "No file matches these details." : "لا يوجد ملف بهذه المعلومات.");
            }
            case "/competition/register":
                return store(path, form, "competitionId", "governorateId", "districtId", "schoolId", "fullname", "phone", "email1", "email2");
            default:
                throw new IllegalArgumentException(path);
        }
    }

    /** Stores a form whose named fields are all given (emails valid, a phone of 8 digits). */
    private JsonObject store(String path, Map<String, String> form, String... fields) {
        int lang = "1".equals(form.get("lang")) ? 1 : 2;
        for (String field : fields) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty() || value.equals("null")
                    || (field.startsWith("email") && !EMAIL.matcher(value).matches())
                    || (field.equals("phone") && !value.matches("\\d{8}")))
                return status(false, (lang == 1 ? "Missing or invalid field: " : "حقل ناقص أو غير صالح: ") + field);
        }
        stored(path).add(form);
        return status(true, lang == 1 ? "Saved." : "تم الحفظ.");
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", ok);
        answer.addProperty("Message", message);
        return answer;
    }

    /** Students of one exam with their ranks: in the country and in their region, best average first. */
    private List<JsonObject> ranked(String year, String section, String session) {
        List<JsonObject> students = filter("students", o -> o.get("Year").getAsString().equals(year)
                && o.get("Section").getAsString().equals(section) && o.get("Session").getAsString().equals(session));
        students.sort(Comparator.comparing((JsonObject o) -> o.get("GradeAvg").getAsDouble()).reversed());
        Map<String, Integer> regionCounts = new HashMap<>();
        for (int i = 0; i < students.size(); i++) {
            JsonObject s = students.get(i);
            boolean tie = i > 0 && students.get(i - 1).get("GradeAvg").getAsDouble() == s.get("GradeAvg").getAsDouble();
            s.addProperty("Rank", tie ? students.get(i - 1).get("Rank").getAsInt() : i + 1);
            String region = s.get("Region").getAsString();
            int inRegion = regionCounts.merge(region, 1, Integer::sum);
            s.addProperty("RankByRegion", inRegion);
        }
        return students;
    }

    private JsonObject withProjects(JsonObject program, int lang) {
        JsonArray projects = new JsonArray();
        for (JsonElement id : program.getAsJsonArray("Projects")) {
            JsonElement project = id.isJsonPrimitive() ? byId("projects", id.getAsString(), lang) : id;
            if (project.isJsonObject())
                projects.add(project);
        }
        program.add("Projects", projects);
        return program;
    }

    /** One page of items after the cursor (the id of the last item shown), length at a time. */
    private JsonObject page(List<JsonObject> items, Map<String, String> q, int lang, boolean oldestFirst) {
        Comparator<JsonObject> order = Comparator.comparing((JsonObject o) -> o.get("Date").getAsString())
                .thenComparing(o -> o.get("Id").getAsLong());
        items.sort(oldestFirst ? order : order.reversed());
        long after = q.containsKey("id") ? Long.parseLong(q.get("id")) : 0;
        int length = Integer.parseInt(q.get("length"));
        int start = 0;
        for (int i = 0; i < items.size() && after > 0; i++)
            if (items.get(i).get("Id").getAsLong() == after)
                start = i + 1;
        int end = Math.min(items.size(), start + length);
        JsonObject answer = new JsonObject();
        answer.add("List", local(array(items.subList(start, end)), lang));
        answer.addProperty("HasMoreResult", end < items.size());
        return answer;
    }

    private static Map<String, String> params(Map<String, String> q, String idName) {
        Map<String, String> copy = new HashMap<>(q);
        if (q.containsKey(idName))
            copy.put("id", q.get(idName));
        return copy;
    }

    private JsonElement byId(String list, String id, int lang) {
        for (JsonElement item : list(list))
            if (item.getAsJsonObject().get("Id").getAsString().equals(id))
                return local(item, lang);
        return new JsonObject();
    }

    private JsonArray list(String name) {
        return emptied.contains(name) ? new JsonArray() : data.getAsJsonObject("lists").getAsJsonArray(name);
    }

    private List<JsonObject> filter(String name, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement item : list(name))
            if (keep.test(item.getAsJsonObject()))
                result.add(item.getAsJsonObject().deepCopy());
        return result;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items)
            array.add(item);
        return array;
    }

    /** A copy in one language: each {"1": English, "2": Arabic} pair becomes its text. */
    private static JsonElement local(JsonElement e, int lang) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray())
                copy.add(local(item, lang));
            return copy;
        }
        if (!e.isJsonObject())
            return e;
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("1") && o.has("2"))
            return o.get(lang == 1 ? "1" : "2");
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet())
            copy.add(entry.getKey(), local(entry.getValue(), lang));
        return copy;
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty())
            return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** Sends body as JSON; each link that data.json keeps as a path gets the address the request came to. */
    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        String host = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        send(exchange, 200, "application/json", new Gson().toJson(body).replace("\"/", host));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
