/*
 * Stands in for the app's platform servers (catalog, marketing, domain, client, consumer, playback,
 * DRM licences, the identity guest controller and lightbox, log intake) on 127.0.0.1. Every answer
 * is computed from data.json and from the user's state that calls change.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A request goes through handle, then route under the server's lock, then one area method. An area
 * method returns null for a path it does not know, and handle turns that into a 404. mUser,
 * mGroups and the state fields are shared and hold only inside that lock.
 */
public class LocalServer {
    public static final int PORT = 18080;
    public static final String DATA = "stubs/localserver/data.json";
    /** Hosts that the Java code names itself (identity environments, log intake); a run maps them to 127.0.0.1. */
    static final String[] HOSTS = {"auth-service.example", "qa.auth-service.example", "stg.auth-service.example", "dark.auth-service.example",
            "stg.dark.auth-service.example", "cdn.auth-service.example", "stg.cdn.auth-service.example", "ui-qa.auth-service.example",
            "ui-prod-dark.auth-service.example", "ui-stg.dark.auth-service.example", "events.example"};
    private static final String PASS = "changeit";
    private static final String[] MOVIE_KINDS = {"movie-thumb", "movie-hero", "movie-share"};
    private static final String[] VIDEO_KINDS = {"video-tile", "video-hero", "bonus-thumb"};
    private static final List<String> DEVICES = new ArrayList<>();
    private static final Gson GSON = new Gson();
    /** The slider types the app's collection screen opens a full row for. */
    private static final Map<String, String> SLIDER_TYPES = Map.of("movies", "FEATURE_COLLECTION", "favorites", "FAVORITE_FEATURE",
            "watched", "NFE_COLLECTION", "discover", "EXTRA");

    static {
        for (String p : new String[] {"handset", "tablet"}) {
            for (String d : new String[] {"mdpi", "hdpi", "xhdpi", "xxhdpi"}) {
                DEVICES.add(p + "-" + d);
            }
        }
    }

    private final JsonObject mData;
    /** The user whom the request's access token names, else the data's user; mProfile is that user's profile. */
    private JsonObject mUser;
    private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();
    private final Map<String, JsonObject> mProfiles = new HashMap<>();
    private final Map<String, JsonObject> mMovies = new LinkedHashMap<>();
    private final Map<String, JsonObject> mVideos = new LinkedHashMap<>();
    private String mBase;
    private HttpServer mHttp;
    private HttpsServer mHttps;

    /**
     * Each issued token maps to its user: an access token holds until a logout removes it, a
     * refresh token is removed on first use.
     */
    private final Map<String, JsonObject> mAccess = new HashMap<>();
    private final Map<String, JsonObject> mRefresh = new HashMap<>();
    /** Each user's own state by swid; select() makes the user's the current one (mFavorites to mGranted). */
    private final Map<String, State> mStates = new HashMap<>();
    private Set<String> mFavorites;
    private Set<String> mLinked;
    private Map<String, Long> mEntitled;
    private Map<String, JsonObject> mBookmarks;
    private final Map<String, String> mSessions = new HashMap<>();
    /**
     * Maps a TV sign-in uuid to its code; mTvActivated then holds the user who entered the code
     * until the TV's poll takes it.
     */
    private final Map<String, String> mTvCodes = new HashMap<>();
    private final Map<String, JsonObject> mTvActivated = new HashMap<>();
    private Set<String> mRedeemed;
    /** When each user (by swid without braces, as the consent page gets it) last gave VPPA consent. */
    private final Map<String, Long> mVppaConsent = new HashMap<>();
    private JsonArray mGranted;
    private JsonObject mProfile;
    private String mPurchaseOption;
    private int mEtag = 1;
    private final List<String> mLogs = new ArrayList<>();
    private String[] mGroups;

    public LocalServer(File data) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // select comes first because the next line reads mUser; the deep copy keeps later points
        // and cookies out of mData's user, which registration copies as its template.
        select(mData.getAsJsonObject("user").deepCopy());
        mUsers.put(str(mUser, "email").toLowerCase(Locale.US), mUser);
        for (JsonElement e : mData.getAsJsonArray("movies")) {
            mMovies.put(str(e.getAsJsonObject(), "guid"), e.getAsJsonObject());
        }
        for (JsonElement e : mData.getAsJsonArray("videos")) {
            mVideos.put(str(e.getAsJsonObject(), "guid"), e.getAsJsonObject());
        }
    }

    /** Starts the data file's server over HTTP on PORT (what tests use). */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer(new File(DATA));
        server.start(PORT);
        return server;
    }

    /** Boots HTTP on PORT and HTTPS on 443 (-Dlocalserver.httpsPort) for the hosts that the Java code names. */
    public static void main(String[] args) throws Exception {
        LocalServer server = new LocalServer(new File(System.getProperty("localserver.data", DATA)));
        server.start(PORT);
        try {
            server.startHttps(Integer.getInteger("localserver.httpsPort", 443));
        } catch (IOException e) {
            System.err.println("No HTTPS for the identity and log hosts: " + e);
        }
        System.out.println("Local server on " + server.getBaseUrl());
    }

    public void start(int port) throws IOException {
        mBase = "http://127.0.0.1:" + port;
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serve(mHttp);
    }

    public void startHttps(int port) throws IOException {
        mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls(new File(System.getProperty("localserver.dir", "target/localserver")))));
        serve(mHttps);
    }

    public void stop() {
        mHttp.stop(0);
        if (mHttps != null) {
            mHttps.stop(0);
        }
    }

    public String getBaseUrl() {
        return mBase;
    }

    /** Gives the data's user a movie (by guid or umid), as a purchase elsewhere would. */
    public synchronized void grantEntitlement(String id) {
        // Always the data's user's state, whichever user is current, stamped with the current
        // time.
        mStates.get(str(mData.getAsJsonObject("user"), "swid")).entitled.put(str(find(id), "DSAA$umid"), System.currentTimeMillis());
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(mLogs);
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        // Requests run on pooled threads, but route is synchronized, so state changes happen one
        // request at a time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * A self-signed certificate for HOSTS, made by keytool at the first start, plus the hosts file
     * that maps HOSTS to 127.0.0.1. A client JVM runs with -Djavax.net.ssl.trustStore=dir/localserver.p12
     * (password changeit) and -Djdk.net.hosts.file=dir/hosts.
     */
    private static SSLContext tls(File dir) throws IOException {
        File store = new File(dir, "localserver.p12");
        try {
            dir.mkdirs();
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost");
            StringBuilder hosts = new StringBuilder("127.0.0.1 localhost");
            for (String h : HOSTS) {
                san.append(",dns:").append(h);
                hosts.append(' ').append(h);
            }
            Files.write(new File(dir, "hosts").toPath(), (hosts + "\n").getBytes(StandardCharsets.US_ASCII));
            // The key store is made once while the hosts file is rewritten each start, so a change
            // to HOSTS reaches the certificate only after the store file is deleted.
            if (!store.exists()) {
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                        "-storetype", "PKCS12", "-storepass", PASS, "-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=localserver", "-ext", san.toString()).inheritIO().start();
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ---- HTTP plumbing

    private static final class Req {
        String method, path, auth, device, range, raw;
        Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();

        String get(String name) {
            // A query parameter wins over a body field of the same name; absent from both gives
            // null.
            return q.containsKey(name) ? q.get(name) : str(body, name);
        }
    }

    /** A user's favourites, linked retailers, entitlements, bookmarks, redeemed codes and granted rewards not yet seen. */
    private static final class State {
        final Set<String> favorites = new LinkedHashSet<>();
        final Set<String> linked = new LinkedHashSet<>();
        final Map<String, Long> entitled = new LinkedHashMap<>();
        final Map<String, JsonObject> bookmarks = new LinkedHashMap<>();
        final Set<String> redeemed = new HashSet<>();
        final JsonArray granted;

        State(JsonArray granted) {
            this.granted = granted;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.device = ex.getRequestHeaders().getFirst("device");
        r.range = ex.getRequestHeaders().getFirst("Range");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                r.q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            r.raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Reply reply;
        try {
            // VPPA posts are form-encoded, so they skip JSON parsing; JSON that is not an object
            // leaves body empty, and unparsable text ends in the 500 reply.
            JsonElement body = r.raw.isEmpty() || r.path.startsWith("/vppa/") ? null : JsonParser.parseString(r.raw);
            if (body != null && body.isJsonObject()) {
                r.body = body.getAsJsonObject();
            }
            synchronized (this) {
                reply = route(r);
            }
        } catch (Exception e) {
            reply = error(500, "SERVER_ERROR", String.valueOf(e));
        }
        if (reply == null) {
            reply = error(404, "NOT_FOUND", r.method + " " + r.path);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply route(Req r) throws IOException {
        String p = r.method + " " + r.path;
        // The token is the text after the last space, so "Bearer x" and a bare x both work;
        // without a known token the first registered user, the data's user, is made current.
        JsonObject user = r.auth == null ? null : mAccess.get(r.auth.substring(r.auth.lastIndexOf(' ') + 1));
        select(user != null ? user : mUsers.values().iterator().next());
        if (is(p, "(\\w+) /apollo/[^/]+(/.*)")) {
            return playback(r, mGroups[1] + " " + mGroups[2]);
        }
        if (is(p, "(\\w+) /jgc/v5/client/[^/]+(/.*)")) {
            return guest(r, mGroups[1] + " " + mGroups[2]);
        }
        if (is(p, "GET /(img|media)/(.+)")) {
            return media(r, mGroups[1], mGroups[2]);
        }
        if (p.startsWith("POST /drm/")) {
            return error(403, "LICENSE_REFUSED", "No licence is granted by this server");
        }
        if (is(p, "POST /api/logs/endpoint")) {
            mLogs.add(r.raw);
            return json(200, new JsonObject());
        }
        if (p.startsWith("GET /v2/")) {
            return new Reply(200, "text/html", "<html><body><h1>Sign in</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        if (is(p, "GET /vppa/[^/]*")) {
            return new Reply(200, "text/html", ("<html><body><h1>Video viewing consent</h1><form method=\"post\"><button name=\"accept\" value=\"true\">Accept</button>"
                    + "<button name=\"accept\" value=\"false\">Decline</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (is(p, "POST /vppa/[^/]*")) {
            // Consent counts only for the exact pair accept=true; the swid is stored without
            // braces, and a missing swid is stored as "null".
            boolean accept = Arrays.asList(r.raw.split("&")).contains("accept=true");
            if (accept) {
                mVppaConsent.put(String.valueOf(r.q.get("swid")).replaceAll("[{}]", ""), System.currentTimeMillis());
            }
            Reply reply = new Reply(302, "text/html", new byte[0]);
            reply.headers.put("Location", r.q.get("return_url") + "?accept=" + accept);
            return reply;
        }
        if (is(p, "GET /offers/(\\d*)")) {
            return offerPage(mGroups[1], r.q.get("code"));
        }
        if (is(p, "GET /ping")) {
            return json(200, new JsonObject());
        }
        if (is(p, "POST /activate")) {
            String uuid = null;
            for (Map.Entry<String, String> e : mTvCodes.entrySet()) {
                if (e.getValue().equalsIgnoreCase(r.get("code"))) {
                    uuid = e.getKey();
                }
            }
            if (uuid == null) {
                return error(404, "CODE_NOT_FOUND", "Unknown code");
            }
            // credentials also makes this user current, so mTvActivated gets the user who entered
            // the code.
            if (!credentials(r.get("username"), r.get("password"))) {
                return error(401, "AUTHORIZATION_CREDENTIALS", "Wrong email or password");
            }
            mTvActivated.put(uuid, mUser);
            return json(200, new JsonObject());
        }
        Reply reply = p.contains(" /catalog/") ? catalog(r, p) : p.contains(" /marketing/") ? marketing(r, p)
                : p.contains(" /domain/") ? domain(r, p) : p.contains(" /client/") ? client(r, p) : p.contains(" /consumer/") ? consumer(r, p) : null;
        if (reply != null && (p.contains(" /consumer/") || p.contains(" /domain/"))) {
            Long consent = mVppaConsent.get(str(mUser, "swid").replaceAll("[{}]", ""));
            // Before consent the header is the user's vppaTtl; after, vppaConsentTtl minus the
            // seconds since consent, so 3600 with consent 100 seconds ago gives 3500, and it turns
            // negative once passed.
            reply.headers.put("X-VPPA-TTL", consent == null ? mUser.get("vppaTtl").getAsString()
                    : String.valueOf(mData.get("vppaConsentTtl").getAsLong() - (System.currentTimeMillis() - consent) / 1000));
        }
        return reply;
    }

    private boolean is(String request, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(request);
        if (!m.matches()) {
            return false;
        }
        // The groups of the last successful match stay in mGroups, so a caller must read them
        // before its next is(); an optional group that did not match is null.
        mGroups = new String[m.groupCount() + 1];
        for (int i = 0; i < mGroups.length; i++) {
            mGroups[i] = m.group(i);
        }
        return true;
    }

    /** The page of the offers list's offer n (its name and description), or with no n the page of a reward code (what it grants); null for neither. */
    private Reply offerPage(String n, String code) {
        JsonArray offers = mData.getAsJsonArray("offers");
        JsonObject grant = n.isEmpty() ? rewardCode(code) : null;
        String title = null, text = null;
        // n counts from 1; 0, a number past the list, or an empty n with an unknown code gives
        // null and so a 404, and more digits than an int holds end in a 500.
        if (!n.isEmpty() && Integer.parseInt(n) >= 1 && Integer.parseInt(n) <= offers.size()) {
            JsonObject o = offers.get(Integer.parseInt(n) - 1).getAsJsonObject();
            title = str(o, "name");
            text = str(o, "description");
        } else if (grant != null) {
            JsonObject m = find(str(grant, "movie"));
            title = "Code " + str(grant, "code");
            // A code granting a movie and 50 points reads "<title> and 50 points"; without a
            // movie, "50 points".
            text = (m == null ? "" : str(m, "title") + " and ") + (grant.has("points") ? grant.get("points").getAsInt() : 0) + " points";
        }
        return title == null ? null : new Reply(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** data.json's reward code of that name (in any case), or null. */
    private JsonObject rewardCode(String code) {
        for (JsonElement e : mData.getAsJsonArray("rewardCodes")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- catalog

    private Reply catalog(Req r, String p) {
        String fields = r.q.get("fields"), filter = r.q.get("imageFilter");
        if (is(p, "GET /catalog/search")) {
            String q = r.q.getOrDefault("q", "").toLowerCase(Locale.US);
            // Matching is a case-insensitive substring test, so an empty q matches every title,
            // capped at 50 by default.
            int max = r.q.containsKey("maxResults") ? Integer.parseInt(r.q.get("maxResults")) : 50;
            JsonArray out = new JsonArray();
            for (JsonObject m : mMovies.values()) {
                if (out.size() < max && str(m, "title").toLowerCase(Locale.US).contains(q)) {
                    out.add(project(movie(m, filter), fields));
                }
            }
            return json(200, obj("Search", out));
        }
        if (is(p, "GET /catalog/movie/([^/]+)/ancillary")) {
            JsonObject m = find(mGroups[1]);
            if (m == null) {
                return unknown(mGroups[1]);
            }
            JsonArray categories = new JsonArray();
            for (String type : new String[] {"Trailer", "Extra", "Clip"}) {
                JsonArray entries = videosOf(str(m, "guid"), type, filter);
                if (entries.size() > 0) {
                    categories.add(obj("name", type + "s", "entries", entries));
                }
            }
            return json(200, obj("entries", arr(obj("guid", str(m, "guid"), "ancillaryCategories", categories))));
        }
        if (is(p, "GET /catalog/movie(/([^/]+))?")) {
            String id = mGroups[2] != null ? mGroups[2] : r.q.get("movieId");
            JsonObject m = find(id);
            return m == null ? unknown(id) : json(200, obj("entries", arr(movie(m, filter))));
        }
        if (is(p, "POST /catalog/movie/more-like-this")) {
            JsonObject m = find(str(r.body, "guid"));
            if (m == null) {
                return unknown(str(r.body, "guid"));
            }
            JsonArray out = new JsonArray();
            for (JsonObject other : mMovies.values()) {
                if (other != m && !Collections.disjoint(categoriesOf(other), categoriesOf(m))) {
                    out.add(project(movie(other, filter), fields));
                }
            }
            return json(200, obj("entries", out));
        }
        if (is(p, "GET /catalog/feed/([^/]+)")) {
            List<JsonObject> items = feed(mGroups[1], filter);
            if (items == null) {
                return unknown(mGroups[1]);
            }
            if ("added".equals(r.q.get("sortBy"))) {
                // Newest first; an item without added counts as 0 and sorts last.
                items.sort(Comparator.comparingLong((JsonObject o) -> o.has("added") ? o.get("added").getAsLong() : 0).reversed());
            }
            int from = 0, to = items.size();
            if (r.q.containsKey("range")) {
                String[] range = r.q.get("range").split("-");
                // range is one-based and inclusive: 3-5 on 10 items gives subList(2, 5), items 3
                // to 5, while 20-30 gives an empty page; a range without '-' ends in a 500.
                from = Math.min(to, Integer.parseInt(range[0]) - 1);
                to = Math.max(from, Math.min(to, Integer.parseInt(range[1])));
            }
            JsonArray out = new JsonArray();
            for (JsonObject o : items.subList(from, to)) {
                out.add(project(o, fields));
            }
            return json(200, arr(obj("entries", out, "totalResults", items.size())));
        }
        if (is(p, "GET /catalog/media/extra")) {
            JsonObject m = find(r.q.get("movieId"));
            if (m == null) {
                return unknown(r.q.get("movieId"));
            }
            JsonArray out = videosOf(str(m, "guid"), "Extra", filter);
            out.addAll(videosOf(str(m, "guid"), "Clip", filter));
            return json(200, arr(obj("entries", out)));
        }
        if (is(p, "GET /catalog/media/([^/]+)/([^/]+)")) {
            JsonObject v = mVideos.get(mGroups[2]);
            // A trailer request may name the movie instead; then its first trailer in data order
            // is served.
            if (v == null && "trailer".equals(mGroups[1]) && find(mGroups[2]) != null) {
                JsonArray trailers = videosOf(str(find(mGroups[2]), "guid"), "Trailer", filter);
                v = trailers.size() > 0 ? mVideos.get(str(trailers.get(0).getAsJsonObject(), "guid")) : null;
            }
            return v == null ? unknown(mGroups[2]) : json(200, obj("entries", arr(video(v, filter))));
        }
        return null;
    }

    // ---- marketing

    private Reply marketing(Req r, String p) {
        JsonObject marketing = mData.getAsJsonObject("marketing");
        String root = mBase + "/img/";
        if (is(p, "GET /marketing/content/categories/android")) {
            JsonArray items = new JsonArray();
            for (JsonObject c : categories()) {
                if (r.q.get("filterBy") == null || r.q.get("filterBy").equals(str(c, "category"))) {
                    items.add(feedCategory(c));
                }
            }
            return json(200, obj("items", items, "mediaRootUrl", root));
        }
        if (is(p, "GET /marketing/content/discover/badges")) {
            return json(200, marketing.get("badges"));
        }
        if (is(p, "GET /marketing/content/discover/android")) {
            JsonArray items = new JsonArray();
            for (JsonElement guid : mData.getAsJsonObject("feeds").getAsJsonArray("discover")) {
                items.add(obj("location", guid.getAsString() + "-video-hero.jpg", "name", str(mVideos.get(guid.getAsString()), "title"), "id", guid));
            }
            return json(200, obj("id", "discover", "name", "Discover", "mediaRootUrl", root, "mediaRootUrlSecure", root, "items", items));
        }
        if (is(p, "GET /marketing/content/(featured|rewards)/android")) {
            JsonArray feeds = new JsonArray();
            if (mGroups[1].equals("rewards")) {
                feeds.add(obj("name", "rewards", "category", "rewards", "title", "Rewards"));
            } else {
                for (JsonObject c : categories()) {
                    feeds.add(feedCategory(c));
                }
            }
            return json(200, obj("items", marketingBillboards(), "itemsPlus", feeds, "mediaRootUrl", root));
        }
        if (is(p, "GET /marketing/content/tvBox/welcome")) {
            JsonArray feeds = new JsonArray();
            for (JsonObject c : categories()) {
                feeds.add(feedCategory(c));
            }
            return json(200, obj("items", feeds, "mediaRootUrl", root));
        }
        if (is(p, "GET /marketing/content/(messages|settings|enroll|my-collection)/android")) {
            JsonObject content = marketing.getAsJsonObject(mGroups[1]).deepCopy();
            content.addProperty("mediaRootUrl", root);
            return json(200, content);
        }
        return null;
    }

    /** Marketing images: the file name carries form factor and density, the location is a path under mediaRootUrl. */
    private static JsonArray marketingImages(String name) {
        return arr(obj("image", name + "_handset-xhdpi.jpg", "location", name + "_handset-xhdpi.jpg"),
                obj("image", name + "_tablet-xhdpi.jpg", "location", name + "_tablet-xhdpi.jpg"));
    }

    private JsonObject feedCategory(JsonObject c) {
        String name = str(c, "category");
        return obj("name", name, "category", name, "title", str(c, "title"),
                "hero", marketingImages(name + "-hero"), "tile", marketingImages(name + "-tile"));
    }

    private JsonArray marketingBillboards() {
        JsonArray out = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("billboards")) {
            JsonObject b = e.getAsJsonObject();
            String guid = str(b, "guid"), trailer = trailerOf(guid);
            out.add(obj("name", str(b, "name"), "BillboardType", "PLAY", "BillboardPath", "/movie/" + guid,
                    "Images", marketingImages(guid + "-movie-hero"),
                    "PrimaryCTA", obj("name", "trailer", "action", "MEDIA", "title", "Watch trailer", "elementType", "trailer", "value", trailer, "display", "BUTTON"),
                    "text", obj("title", str(mMovies.get(guid), "title"), "text", str(b, "text"))));
        }
        return out;
    }

    // ---- domain

    private Reply domain(Req r, String p) {
        if (is(p, "GET /domain/featured")) {
            JsonArray billboards = new JsonArray(), sliders = new JsonArray();
            for (JsonElement e : mData.getAsJsonArray("billboards")) {
                JsonObject b = e.getAsJsonObject();
                String guid = str(b, "guid"), hero = mBase + "/img/" + guid + "-movie-hero.jpg";
                billboards.add(obj("name", str(b, "name"), "billboardPath", "/movie/" + guid,
                        "ctas", arr(cta("PRIMARY", "Watch trailer", "PLAY", trailerOf(guid)), cta("SECONDARY", "Details", "INTERNAL_LINK", "/movie/" + guid)),
                        "images", arr(obj("device", "handset", "url", hero, "image", hero), obj("device", "tablet", "url", hero, "image", hero)), "documents", new JsonArray()));
            }
            for (JsonObject c : categories()) {
                sliders.add(slider("category", str(c, "title"), cta("PRIMARY", "See all", "INTERNAL_LINK", str(c, "category")), moviesOf(c)));
            }
            return json(200, obj("billboards", billboards, "sliders", sliders, "userState", userState(r)));
        }
        if (is(p, "GET /domain/categories")) {
            JsonArray out = new JsonArray();
            for (JsonObject c : categories()) {
                out.add(obj("action", "INTERNAL_LINK", "category", str(c, "category"), "title", str(c, "title"), "tiles", images(str(c, "category") + "-tile")));
            }
            return json(200, obj("categories", out));
        }
        if (is(p, "GET /domain/categories/([^/]+)")) {
            for (JsonObject c : categories()) {
                if (str(c, "category").equals(mGroups[1])) {
                    return json(200, obj("action", "INTERNAL_LINK", "category", mGroups[1], "title", str(c, "title"), "heroes", images(mGroups[1] + "-hero"), "items", moviesOf(c)));
                }
            }
            return unknown(mGroups[1]);
        }
        if (is(p, "GET /domain/onboarding")) {
            boolean tablet = r.device != null && r.device.startsWith("tablet");
            JsonObject steps = mData.getAsJsonObject("onboarding").deepCopy();
            for (Map.Entry<String, JsonElement> step : steps.entrySet()) {
                for (String part : new String[] {"background", "logo", "character"}) {
                    String url = mBase + "/img/onboarding-" + step.getKey() + "-" + part + ".jpg";
                    // On tablets, background always gets two device urls, logo gets them except on
                    // take-action, character only on take-action; elsewhere each part is one url.
                    step.getValue().getAsJsonObject().add(part, tablet && (part.equals("background") || part.equals("logo") != step.getKey().equals("take-action")) ? arr(obj("url", url, "device", "tablet-16x9"), obj("url", url, "device", "iPad-4x3")) : el(url));
                }
            }
            return json(200, obj("onboardingSteps", steps, "userState", userState(r)));
        }
        if (is(p, "GET /domain/collection(/(.+))?")) {
            List<String> types = new ArrayList<>(mGroups[2] != null ? Arrays.asList(mGroups[2]) : Arrays.asList("movies", "favorites"));
            // The watched slider is added when asked for, or in the default collection once any
            // bookmark exists.
            if ("true".equals(r.q.get("watched")) || mGroups[2] == null && !mBookmarks.isEmpty()) {
                types.add("watched");
            }
            if ("true".equals(r.q.get("discover"))) {
                types.add("discover");
            }
            return json(200, collection(r, types));
        }
        if (is(p, "GET /domain/movie/details/([^/]+)/([^/]+)")) {
            JsonObject m = find(mGroups[2]);
            return m == null ? unknown(mGroups[2]) : json(200, details(r, m));
        }
        return null;
    }

    private JsonObject collection(Req r, List<String> types) {
        JsonArray sliders = new JsonArray(), billboards = new JsonArray();
        for (String type : types) {
            JsonArray items = new JsonArray();
            if (type.equals("movies")) {
                for (String umid : mEntitled.keySet()) {
                    items.add(slide(find(umid)));
                }
            } else if (type.equals("favorites") || type.equals("watched")) {
                for (String guid : type.equals("favorites") ? mFavorites : mBookmarks.keySet()) {
                    items.add(slide(mMovies.containsKey(guid) ? mMovies.get(guid) : mVideos.get(guid)));
                }
            } else if (type.equals("discover")) {
                for (JsonElement guid : mData.getAsJsonObject("feeds").getAsJsonArray("discover")) {
                    items.add(slide(mVideos.get(guid.getAsString())));
                }
            } else {
                continue;
            }
            sliders.add(slider(SLIDER_TYPES.get(type), type.substring(0, 1).toUpperCase(Locale.US) + type.substring(1), cta("PRIMARY", "See all", "INTERNAL_LINK", type), items));
        }
        if (mEntitled.isEmpty()) {
            // With no entitlements one billboard is chosen by state: LOGIN signed out,
            // LINK_ACCOUNT with no linked retailer, else STANDARD_USER.
            String state = !signedIn(r) ? "LOGIN" : mLinked.isEmpty() ? "LINK_ACCOUNT" : "STANDARD_USER";
            JsonObject item = null;
            for (JsonElement e : mData.getAsJsonObject("marketing").getAsJsonObject("my-collection").getAsJsonArray("items")) {
                // The last my-collection item of that type wins; data.json needs one per state, or
                // the request fails with a 500.
                item = state.equals(str(e.getAsJsonObject(), "BillboardType")) ? e.getAsJsonObject() : item;
            }
            JsonObject action = item.getAsJsonObject("PrimaryCTA");
            billboards.add(obj("name", state, "billboardPath", state, "ctas", action == null ? new JsonArray() : arr(cta("PRIMARY", str(action, "title"), str(action, "action"), str(action, "value"))),
                    "images", images("collection-" + state.toLowerCase(Locale.US)), "documents", arr(item.get("text"))));
        }
        JsonArray sort = arr(obj("field", "title", "label", "Title"), obj("field", "sortDate", "label", "Release date"));
        return obj("billboards", billboards, "sliders", sliders, "sortOptions", sort, "userState", userState(r));
    }

    private JsonObject details(Req r, JsonObject m) {
        JsonObject s = slide(m);
        String umid = str(m, "DSAA$umid");
        JsonArray more = new JsonArray();
        for (JsonObject other : mMovies.values()) {
            if (other != m && !Collections.disjoint(categoriesOf(other), categoriesOf(m))) {
                more.add(slide(other));
            }
        }
        s.addProperty("longSynopsis", str(m, "description"));
        s.addProperty("rating", m.getAsJsonArray("media$ratings").get(0).getAsJsonObject().get("rating").getAsString());
        s.addProperty("owned", mEntitled.containsKey(umid));
        s.addProperty("entitlementLevel", mEntitled.containsKey(umid) ? 6 : 0);
        s.addProperty("runtimeMinutes", Integer.parseInt(str(m, "DSAA$runtime_minutes")));
        s.add("genres", m.get("DSAA$genre"));
        s.add("sliders", arr(slider("more-like-this", "More like this", null, more)));
        s.add("userState", userState(r));
        s.add("actions", arr(cta("PRIMARY", "Watch trailer", "PLAY", trailerOf(str(m, "guid")))));
        return s;
    }

    private JsonObject slider(String type, String title, JsonObject action, JsonArray items) {
        return obj("type", type, "title", title, "action", action, "items", items);
    }

    private static JsonObject cta(String location, String title, String action, String value) {
        return obj("location", location, "title", title, "display", location.equals("PRIMARY") ? "BUTTON" : "LINK", "action", action, "value", value);
    }

    private JsonArray images(String name) {
        String url = mBase + "/img/" + name + ".jpg";
        return arr(obj("device", "handset", "url", url, "image", name + ".jpg"), obj("device", "tablet", "url", url, "image", name + ".jpg"));
    }

    /** A movie or video as a domain slider item. */
    private JsonObject slide(JsonObject m) {
        String guid = str(m, "guid");
        boolean feature = mMovies.containsKey(guid);
        String[] kinds = feature ? MOVIE_KINDS : VIDEO_KINDS;
        JsonArray thumbs = new JsonArray();
        for (String kind : kinds) {
            for (String device : new String[] {"handset", "tablet", "tv"}) {
                thumbs.add(obj("assetType", kind, "device", device, "url", mBase + "/img/" + guid + "-" + kind + ".jpg", "width", 320, "height", 180));
            }
        }
        int seconds = seconds(m);
        // A video takes its umid, edition, genre and sort date from its related feature;
        // durationDisplay turns 125 seconds into 2:05.
        JsonObject related = feature ? m : mMovies.get(str(m, "DSAA$relatedFeatureGUID"));
        return obj("guid", guid, "title", str(m, "title"), "umid", str(related, "DSAA$umid"), "umidEdition", str(related, "DSAA$umid_edition"),
                "contentType", feature ? "Feature" : str(m, "DSAA$contentType"), "description", str(m, "description"), "DSAA$genre", related.get("DSAA$genre"),
                "DSAA$feature_title", str(related, "title"), "imageUrl", mBase + "/img/" + guid + "-" + kinds[0] + ".jpg", "thumbnails", thumbs,
                "mediaAssets", content(guid, seconds, feature, false), "favorite", mFavorites.contains(guid),
                "digitallyOwned", feature && mEntitled.containsKey(str(m, "DSAA$umid")), "detailRestricted", false,
                "sortDate", str(related, "DSAA$theatrical_release_date"), "sortTitle", sortTitle(str(m, "title")), "seoTitle", guid,
                "durationDisplay", String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    private JsonObject userState(Req r) {
        JsonArray providers = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("providers")) {
            JsonObject provider = e.getAsJsonObject().deepCopy();
            provider.add("id", provider.get("providerId"));
            providers.add(provider);
        }
        return obj("loggedIn", signedIn(r), "availableProviders", providers);
    }

    // ---- client

    private Reply client(Req r, String p) {
        if (is(p, "GET /client/config")) {
            return json(200, mData.get("config"));
        }
        if (is(p, "GET /client/upgrade/android/([^/]+)/([^/]+)")) {
            JsonObject upgrade = mData.getAsJsonObject("upgrade");
            int version = Integer.parseInt(mGroups[2]);
            // With minimumVersion 10 and latestVersion 12, version 9 is Required, 11 Optional and
            // 12 None.
            String option = version < upgrade.get("minimumVersion").getAsInt() ? "Required" : version < upgrade.get("latestVersion").getAsInt() ? "Optional" : "None";
            return json(200, obj("device", "android", "osVersion", mGroups[1], "appVersion", mGroups[2], "upgradeOption", option, "upgradeURL", upgrade.get("url"), "message", upgrade.get("message")));
        }
        if (is(p, "POST /client/feedback")) {
            mLogs.add("feedback: " + r.q.get("emailBody"));
            return json(200, new JsonObject());
        }
        return null;
    }

    // ---- consumer

    private Reply consumer(Req r, String p) {
        String filter = r.q.get("imageFilter"), fields = r.q.get("fields");
        if (is(p, "POST /consumer/authenticate")) {
            return credentials(str(r.body, "username"), str(r.body, "password")) ? json(200, loginInfo())
                    : error(401, "AUTHORIZATION_CREDENTIALS", "Wrong email or password");
        }
        if (is(p, "POST /consumer/authenticate/refresh")) {
            return refresh(str(r.body, "refreshToken")) ? json(200, loginInfo())
                    : error(401, "AUTHORIZATION_INVALID_REFRESH_TOKEN", "Unknown refresh token");
        }
        if (is(p, "GET /consumer/authenticate/code")) {
            // The code is the first six hex characters of a random uuid, upper-cased; nothing here
            // checks expiresInMillis.
            String uuid = UUID.randomUUID().toString(), code = uuid.substring(0, 6).toUpperCase(Locale.US);
            mTvCodes.put(uuid, code);
            return json(200, obj("code", code, "uuid", uuid, "timestamp", String.valueOf(System.currentTimeMillis()), "expiresInMillis", "600000"));
        }
        if (is(p, "GET /consumer/authenticate/code/([^/]+)")) {
            // The activation is removed on the first successful poll, so polling again gives 404.
            JsonObject user = mTvActivated.remove(mGroups[1]);
            if (user == null) {
                return error(404, "CODE_NOT_ACTIVATED", "The code has not been entered yet");
            }
            select(user);
            mTvCodes.remove(mGroups[1]);
            return json(200, loginInfo());
        }
        if (is(p, "GET /consumer/authenticate/validate")) {
            return json(200, obj("authenticated", signedIn(r), "ttlRefresh", 3600));
        }
        // Endpoints above work signed out; every one below needs a known access token.
        if (!signedIn(r)) {
            return error(401, "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN", "Sign in first");
        }
        if (is(p, "GET /consumer/authenticate/details")) {
            return json(200, mProfile);
        }
        if (is(p, "GET /consumer/favorites")) {
            return json(200, favorites(r.q.get("type"), filter, fields));
        }
        if (is(p, "POST /consumer/favorites")) {
            String guid = str(r.body, "guid");
            if (!mMovies.containsKey(guid) && !mVideos.containsKey(guid)) {
                return unknown(guid);
            }
            mFavorites.add(guid);
            return json(200, favorites(null, filter, fields));
        }
        if (is(p, "DELETE /consumer/favorites/([^/]+)")) {
            mFavorites.remove(mGroups[1]);
            return json(200, favorites(null, filter, fields));
        }
        if (is(p, "GET /consumer/entitlement(/history)?")) {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Long> e : mEntitled.entrySet()) {
                JsonObject m = find(e.getKey());
                // onlyPromo=true always gives an empty list here; /history gives grant records,
                // otherwise level entries or, with expanded=true, whole movies.
                if ("true".equals(r.q.get("onlyPromo"))) {
                    continue;
                } else if (mGroups[1] != null) {
                    out.add(obj("movie", project(movie(m, r.q.get("mediaFilter")), fields), "provider", "GRANT", "transactionDate", e.getValue(),
                            "transactionType", "GRANT", "transactionProvider", obj("name", "Grant")));
                } else {
                    out.add("true".equals(r.q.get("expanded")) ? project(movie(m, filter), fields) : obj("entitlementLevel", 6, "DSAA$umid", e.getKey()));
                }
            }
            return json(200, out);
        }
        if (is(p, "GET /consumer/media/watched")) {
            List<JsonObject> marks = new ArrayList<>(mBookmarks.values());
            marks.sort(Comparator.comparingLong((JsonObject b) -> b.get("watchedDate").getAsLong()).reversed());
            int max = r.q.containsKey("maxResults") ? Integer.parseInt(r.q.get("maxResults")) : marks.size();
            JsonArray out = new JsonArray();
            JsonObject byGuid = new JsonObject();
            for (JsonObject b : marks.subList(0, Math.min(max, marks.size()))) {
                String guid = str(b, "guid");
                JsonObject mark = b.deepCopy();
                mark.add("media", project(mMovies.containsKey(guid) ? movie(mMovies.get(guid), filter) : video(mVideos.get(guid), filter), fields));
                out.add(mark);
                byGuid.add(guid, b.get("resumePoint"));
            }
            return json(200, obj("bookmarks", out, "resumePointByGuid", byGuid));
        }
        if (is(p, "GET /consumer/provider/list")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : mData.getAsJsonArray("providers")) {
                JsonObject pr = e.getAsJsonObject();
                out.add(obj("providerId", str(pr, "providerId"), "link", pr.get("link"), "retail", pr.get("retail"), "preferred", str(pr, "providerId").equals(mPurchaseOption)));
            }
            return json(200, out);
        }
        if (is(p, "GET /consumer/provider")) {
            JsonArray out = new JsonArray();
            for (String id : mLinked) {
                out.add("y".equals(r.q.get("details")) ? obj("providerId", id, "name", str(provider(id), "name"), "email", str(mUser, "email")) : el(id));
            }
            return json(200, out);
        }
        if (is(p, "(PUT|DELETE) /consumer/provider/([^/]+)")) {
            if (provider(mGroups[2]) == null) {
                return error(404, "CONTENT_NOT_FOUND", "Unknown provider " + mGroups[2]);
            }
            if (mGroups[1].equals("DELETE")) {
                mLinked.remove(mGroups[2]);
            } else if (r.q.getOrDefault("authCode", "").isEmpty()) {
                return error(400, "INVALID_AUTH_CODE", "Linking " + mGroups[2] + " needs an auth code or link token");
            } else if (!mLinked.add(mGroups[2])) {
                return error(409, "ALREADY_LINKED", mGroups[2] + " is already linked");
            }
            return json(200, new JsonObject());
        }
        if (is(p, "GET /consumer/profile")) {
            return json(200, obj("promotionalMovieUmid", mUser.get("promotionalMovieUmid")));
        }
        if (is(p, "(GET|PUT) /consumer/profile/purchase/option")) {
            if (mGroups[1].equals("PUT")) {
                mPurchaseOption = str(r.body, "providerId");
            }
            return json(200, obj("providerId", mPurchaseOption));
        }
        if (is(p, "POST /consumer/activity/(register|purchase)")) {
            mLogs.add("activity: " + mGroups[1] + " " + r.q);
            return json(200, new JsonObject());
        }
        if (is(p, "GET /consumer/rewards/balance")) {
            return json(200, obj("points", mUser.get("points"), "expireDays", mUser.get("expireDays")));
        }
        if (is(p, "GET /consumer/rewards/offers")) {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement e : mData.getAsJsonArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                JsonArray umids = o.getAsJsonArray("umids");
                i++;
                if (umids.size() == 0 || umids.contains(el(r.q.get("umid")))) {
                    String image = mBase + "/img/offer-" + i + ".jpg";
                    out.add(obj("name", str(o, "name"), "description", str(o, "description"), "url", mBase + "/offers/" + i,
                            "images", obj(r.q.getOrDefault("media", "handset-xhdpi"), image)));
                }
            }
            return json(200, out);
        }
        if (is(p, "(GET|POST) /consumer/rewards/granted")) {
            if (mGroups[1].equals("POST")) {
                JsonArray seen = r.body.getAsJsonArray("guids");
                for (int i = mGranted.size() - 1; i >= 0; i--) {
                    if (seen != null && seen.contains(mGranted.get(i).getAsJsonObject().get("guid"))) {
                        mGranted.remove(i);
                    }
                }
                return json(200, new JsonObject());
            }
            int total = 0;
            for (JsonElement e : mGranted) {
                total += e.getAsJsonObject().get("grantedExtraPoints").getAsInt() + e.getAsJsonObject().get("grantedRewardsPoints").getAsInt();
            }
            return json(200, obj("rewards", mGranted, "total", String.valueOf(total)));
        }
        if (is(p, "POST /consumer/rewards/redeem")) {
            JsonObject grant = rewardCode(str(r.body, "rewardCode"));
            if (grant == null) {
                return error(403, "INVALID_CODE", "The code " + str(r.body, "rewardCode") + " is not valid");
            }
            // Each user redeems a code once; the data's spelling is stored, so case variants count
            // as the same code.
            if (!mRedeemed.add(str(grant, "code"))) {
                return error(403, "CODE_REDEEMED", "The code " + str(r.body, "rewardCode") + " was redeemed before");
            }
            int points = grant.has("points") ? grant.get("points").getAsInt() : 0;
            mUser.addProperty("points", mUser.get("points").getAsInt() + points);
            JsonObject m = find(str(grant, "movie"));
            JsonArray movies = new JsonArray();
            if (m != null) {
                mEntitled.put(str(m, "DSAA$umid"), System.currentTimeMillis());
                movies.add(project(movie(m, filter), str(r.body, "fields")));
            }
            return json(200, obj("code", 0, "pointBalance", mUser.get("points"), "txPoints", points, "digital", m != null, "movies", movies,
                    "offersUrl", mBase + "/offers/?code="));
        }
        if (is(p, "GET /consumer/rewards/([^/]+)")) {
            return find(mGroups[1]) == null ? unknown(mGroups[1]) : json(200, mData.getAsJsonObject("config").get("rewardsProvider"));
        }
        return null;
    }

    private JsonObject favorites(String type, String filter, String fields) {
        JsonArray guids = new JsonArray(), entries = new JsonArray();
        for (String guid : mFavorites) {
            boolean feature = mMovies.containsKey(guid);
            // type "featured" keeps movies, any other type keeps videos, and no type keeps both.
            if (type == null || type.equals("featured") == feature) {
                guids.add(obj("guid", guid));
                entries.add(project(feature ? movie(mMovies.get(guid), filter) : video(mVideos.get(guid), filter), fields));
            }
        }
        return obj("favorites", guids, "movieList", obj("entries", entries));
    }

    private JsonObject provider(String id) {
        for (JsonElement e : mData.getAsJsonArray("providers")) {
            if (str(e.getAsJsonObject(), "providerId").equalsIgnoreCase(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- playback (player base: /apollo/<environment>)

    private Reply playback(Req r, String p) {
        boolean anonymous = is(p, "POST /playback/token/default");
        if (anonymous || is(p, "POST /playback/token")) {
            if (!anonymous && !signedIn(r)) {
                return error(401, "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN", "Sign in first");
            }
            String id = UUID.randomUUID().toString(), user = anonymous ? "anonymous" : str(mUser, "swid");
            mSessions.put(id, user);
            return json(200, obj("token", id, "userId", user, "userName", anonymous ? "" : str(mUser, "email"), "duration", "14400", "idleTimeout", "1800"));
        }
        if (is(p, "DELETE /playback/token/([^/]+)")) {
            return mSessions.remove(mGroups[1]) == null ? unknown(mGroups[1]) : json(200, new JsonObject());
        }
        if (is(p, "POST /concurrency/ping")) {
            String user = mSessions.get(str(r.body, "sessionId"));
            if (user == null) {
                return unknown(str(r.body, "sessionId"));
            }
            int streams = 0;
            for (String u : mSessions.values()) {
                streams += u.equals(user) ? 1 : 0;
            }
            // True when the user's open playback tokens exceed maxStreams, e.g. three tokens with
            // maxStreams 2; all anonymous tokens count as one user.
            return json(200, obj("overLimit", streams > mData.getAsJsonObject("config").get("maxStreams").getAsInt()));
        }
        if (!signedIn(r)) {
            return error(401, "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN", "Sign in first");
        }
        if (is(p, "GET /bookmarks/([^/]+)")) {
            JsonObject b = mBookmarks.get(mGroups[1]);
            return json(200, obj("resumePoint", b == null ? 0 : b.get("resumePoint").getAsLong()));
        }
        if (is(p, "POST /bookmarks")) {
            String guid = str(r.body, "guid");
            if (!mMovies.containsKey(guid) && !mVideos.containsKey(guid)) {
                return unknown(guid);
            }
            JsonObject b = obj("guid", guid, "resumePoint", r.body.get("resumePoint"), "contentType", r.body.get("contentType"), "watchedDate", System.currentTimeMillis());
            // Removing first moves a re-saved bookmark to the end of insertion order.
            mBookmarks.remove(guid);
            mBookmarks.put(guid, b);
            return json(200, b);
        }
        return null;
    }

    // ---- identity guest controller (base: <host>/jgc/v5/client/<client id>)

    private Reply guest(Req r, String p) {
        if (is(p, "POST /guest/login/blue")) {
            for (JsonObject user : mUsers.values()) {
                if (user.has("blueCookie") && str(user, "blueCookie").equals(str(r.body, "blueCookie"))) {
                    select(user);
                    return guestReply(true);
                }
            }
            return guestError("CREDENTIALS", "AUTHORIZATION_BLUE_COOKIE_INVALID");
        }
        if (is(p, "POST /guest/login/refreshToken") || is(p, "POST /guest/refresh-auth/([^/]+)")) {
            // Only the refresh-auth pattern has a group, so its token comes from the path and the
            // login form's from the body.
            String token = mGroups.length > 1 ? mGroups[1] : str(r.body, "refreshToken");
            return refresh(token) ? guestReply(true) : guestError("CREDENTIALS", "AUTHORIZATION_INVALID_REFRESH_TOKEN");
        }
        if (is(p, "POST /guest/login/social")) {
            for (JsonElement e : mData.getAsJsonArray("socialLinks")) {
                JsonObject link = e.getAsJsonObject();
                if (str(link, "namespace").equalsIgnoreCase(str(r.body, "namespace")) && str(link, "externalId").equals(str(r.body, "externalId"))) {
                    select(mUsers.get(str(link, "email").toLowerCase(Locale.US)));
                    return guestReply(true);
                }
            }
            return guestError("CREDENTIALS", "AUTHORIZATION_UNEXPECTED_ERROR");
        }
        if (is(p, "POST /guest/register")) {
            JsonObject profile = r.body.getAsJsonObject("profile"), user = mData.getAsJsonObject("user").deepCopy();
            String email = str(profile, "email");
            // Emails are unique ignoring case; the new user copies the data's user's other fields,
            // with a new swid and 0 points.
            if (email == null || mUsers.containsKey(email.toLowerCase(Locale.US))) {
                return guestError("ACCOUNT_FOUND", "INUSE_VALUE_PROFILE_EMAIL");
            }
            for (String key : new String[] {"email", "firstName", "lastName"}) {
                user.add(key, profile.get(key));
            }
            user.add("password", r.body.get("password"));
            user.addProperty("swid", "{" + UUID.randomUUID().toString().toUpperCase(Locale.US) + "}");
            user.addProperty("points", 0);
            mUsers.put(email.toLowerCase(Locale.US), user);
            select(user);
            return guestReply(true);
        }
        if (is(p, "GET /guest/activity-permission/([^/]+)")) {
            if (!signedIn(r) || !mGroups[1].equals(str(mUser, "swid"))) {
                return guestError("CREDENTIALS", "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN");
            }
            JsonObject data = obj("activityCode", r.q.get("activityCode"));
            data.add("approvalStatus", mUser.getAsJsonObject("activityPermissions").get(r.q.get("activityCode")));
            return json(200, obj("data", data, "error", null));
        }
        if (is(p, "POST /guest/([^/]+)/logout")) {
            JsonArray tokens = r.body.getAsJsonArray("tokens");
            for (int i = 0; tokens != null && i < tokens.size(); i++) {
                mAccess.remove(tokens.get(i).getAsString());
                mRefresh.remove(tokens.get(i).getAsString());
            }
            return json(200, obj("data", null, "error", null));
        }
        if (is(p, "(GET|POST) /guest/([^/]+)")) {
            // Matches any GET or POST /guest/<id> not matched above; the id must be the current
            // user's swid.
            if (!signedIn(r) || !mGroups[2].equals(str(mUser, "swid"))) {
                return guestError("CREDENTIALS", "AUTHORIZATION_INVALID_OR_EXPIRED_TOKEN");
            }
            JsonObject profile = r.body.getAsJsonObject("profile");
            for (String key : new String[] {"firstName", "lastName", "email"}) {
                if (profile != null && profile.has(key)) {
                    mProfile.add(key, profile.get(key));
                    mEtag++;
                }
            }
            return guestReply(false);
        }
        if (is(p, "GET /configuration/site")) {
            return json(200, obj("data", mData.get("siteConfig"), "error", null));
        }
        if (is(p, "POST /api-key")) {
            Reply reply = json(200, obj("data", null, "error", null));
            reply.headers.put("api-key", "local-" + UUID.randomUUID());
            return reply;
        }
        return null;
    }

    private Reply guestReply(boolean withToken) {
        JsonObject data = obj("profile", mProfile, "displayName", obj("displayName", str(mProfile, "firstName")), "etag", "e" + mEtag);
        if (withToken) {
            String[] t = issue();
            data.add("token", obj("access_token", t[0], "accessToken", t[0], "refresh_token", t[1], "refreshToken", t[1], "tokenType", "BEARER",
                    "swid", str(mUser, "swid"), "ttl", 3600, "refreshTtl", 86400, "creationTime", System.currentTimeMillis() / 1000, "blueCookie", str(mUser, "blueCookie")));
        }
        return json(200, obj("data", data, "error", null));
    }

    private Reply guestError(String category, String code) {
        return json(400, obj("data", null, "error", obj("keyCategory", category, "errors", arr(obj("code", code, "category", category, "developerMessage", code)))));
    }

    // ---- sign-in state

    /** Makes the user current, with the profile and state the server keeps for it: the data's user starts with the data's granted rewards, another with none. */
    private void select(JsonObject user) {
        mUser = user;
        // A profile is made once per swid from the user's fields, so later guest edits live only
        // in mProfiles.
        mProfile = mProfiles.computeIfAbsent(str(user, "swid"),
                swid -> obj("swid", swid, "email", str(user, "email"), "firstName", str(user, "firstName"), "lastName", str(user, "lastName")));
        State state = mStates.computeIfAbsent(str(user, "swid"), swid -> new State(swid.equals(str(mData.getAsJsonObject("user"), "swid"))
                ? mData.getAsJsonArray("grantedRewards").deepCopy() : new JsonArray()));
        mFavorites = state.favorites;
        mLinked = state.linked;
        mEntitled = state.entitled;
        mBookmarks = state.bookmarks;
        mRedeemed = state.redeemed;
        mGranted = state.granted;
    }

    private boolean credentials(String email, String password) {
        // A null email looks up "null" and so fails; the password must match exactly.
        JsonObject user = mUsers.get(String.valueOf(email).toLowerCase(Locale.US));
        if (user == null || !str(user, "password").equals(password)) {
            return false;
        }
        select(user);
        return true;
    }

    private boolean refresh(String token) {
        JsonObject user = mRefresh.remove(token);
        if (user != null) {
            select(user);
        }
        return user != null;
    }

    private String[] issue() {
        String[] tokens = {"at-" + UUID.randomUUID(), "rt-" + UUID.randomUUID()};
        mAccess.put(tokens[0], mUser);
        mRefresh.put(tokens[1], mUser);
        if (!mUser.has("blueCookie")) {
            mUser.addProperty("blueCookie", "bc-" + UUID.randomUUID());
        }
        return tokens;
    }

    private JsonObject loginInfo() {
        String[] t = issue();
        return obj("accessToken", t[0], "refreshToken", t[1], "tokenType", "BEARER", "ttl", "3600", "ssoAssertion", str(mUser, "blueCookie"), "swid", str(mUser, "swid"));
    }

    private boolean signedIn(Req r) {
        return r.auth != null && mAccess.containsKey(r.auth.substring(r.auth.lastIndexOf(' ') + 1));
    }

    // ---- items

    private List<JsonObject> categories() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("categories")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Set<String> categoriesOf(JsonObject m) {
        Set<String> out = new HashSet<>();
        for (JsonObject c : categories()) {
            if (c.getAsJsonArray("movies").contains(m.get("guid"))) {
                out.add(str(c, "category"));
            }
        }
        return out;
    }

    private JsonArray moviesOf(JsonObject category) {
        JsonArray out = new JsonArray();
        for (JsonElement guid : category.getAsJsonArray("movies")) {
            out.add(slide(mMovies.get(guid.getAsString())));
        }
        return out;
    }

    /** "all", a category or a named feed of videos, rendered; null when there is no such feed. */
    private List<JsonObject> feed(String name, String filter) {
        List<JsonObject> out = new ArrayList<>();
        // A category with this name replaces a feed of the same name; "all" ignores both and lists
        // every movie.
        JsonArray guids = mData.getAsJsonObject("feeds").getAsJsonArray(name);
        for (JsonObject c : categories()) {
            if (str(c, "category").equals(name)) {
                guids = c.getAsJsonArray("movies");
            }
        }
        if (name.equals("all")) {
            for (JsonObject m : mMovies.values()) {
                out.add(movie(m, filter));
            }
        } else if (guids != null) {
            for (JsonElement guid : guids) {
                String id = guid.getAsString();
                out.add(mMovies.containsKey(id) ? movie(mMovies.get(id), filter) : video(mVideos.get(id), filter));
            }
        } else {
            return null;
        }
        return out;
    }

    private JsonArray videosOf(String movieGuid, String type, String filter) {
        JsonArray out = new JsonArray();
        for (JsonObject v : mVideos.values()) {
            if (str(v, "DSAA$relatedFeatureGUID").equals(movieGuid) && str(v, "DSAA$contentType").equals(type)) {
                out.add(video(v, filter));
            }
        }
        return out;
    }

    private String trailerOf(String movieGuid) {
        JsonArray trailers = videosOf(movieGuid, "Trailer", null);
        return trailers.size() == 0 ? null : str(trailers.get(0).getAsJsonObject(), "guid");
    }

    /** Finds a movie by guid, umid or umid edition, also inside an id that joins several. */
    private JsonObject find(String id) {
        if (id == null) {
            return null;
        }
        // Splitting on characters other than letters, digits and '-' lets "{A-1}|B2" match A-1 or
        // B2, and the whole id is tried too; the first movie in data order wins.
        List<String> tokens = new ArrayList<>(Arrays.asList(id.split("[^A-Za-z0-9-]+")));
        tokens.add(id);
        for (JsonObject m : mMovies.values()) {
            for (String key : new String[] {"guid", "DSAA$umid", "DSAA$umid_edition"}) {
                if (tokens.contains(str(m, key))) {
                    return m;
                }
            }
        }
        return null;
    }

    private JsonObject movie(JsonObject m, String filter) {
        JsonObject o = m.deepCopy();
        String guid = str(m, "guid"), umid = str(m, "DSAA$umid");
        JsonArray trailers = new JsonArray();
        for (JsonElement t : videosOf(guid, "Trailer", null)) {
            trailers.add(t.getAsJsonObject().get("guid"));
        }
        o.addProperty("DSAA$contentType", "Feature");
        o.addProperty("DSAA$sort_title", sortTitle(str(m, "title")));
        o.addProperty("DSAA$seo_title", guid);
        o.addProperty("DSAA$long_synopsis", str(m, "description"));
        o.addProperty("DSAA$detail_restricted", false);
        o.addProperty("isHdAvailable", "true");
        o.add("DSAA$TrailerIds", trailers);
        o.add("media$thumbnails", thumbnails(guid, MOVIE_KINDS, filter));
        o.add("media$content", content(guid, seconds(m), true, true));
        JsonArray chapters = new JsonArray();
        // With chapterMinutes 10 a 1500-second movie gets chapters 0-600, 600-1200 and 1200-1500.
        for (int start = 0, step = 60 * mData.get("chapterMinutes").getAsInt(); start < seconds(m); start += step) {
            chapters.add(obj("plmedia$startTime", start, "plmedia$endTime", Math.min(start + step, seconds(m)), "plmedia$title", "Chapter " + (chapters.size() + 1),
                    "plmedia$thumbnailUrl", mBase + "/img/" + guid + "-chapter" + (chapters.size() + 1) + ".jpg"));
        }
        o.add("plmedia$chapters", chapters);
        if (mEntitled.containsKey(umid)) {
            o.addProperty("acquired", mEntitled.get(umid));
        }
        return o;
    }

    private JsonObject video(JsonObject v, String filter) {
        JsonObject o = v.deepCopy(), feature = mMovies.get(str(v, "DSAA$relatedFeatureGUID"));
        String guid = str(v, "guid");
        o.addProperty("DSAA$umid", str(feature, "DSAA$umid"));
        o.addProperty("DSAA$feature_title", str(feature, "title"));
        o.addProperty("DSAA$sort_title", sortTitle(str(v, "title")));
        o.addProperty("DSAA$seo_title", guid);
        if (!o.has("description")) {
            o.addProperty("description", str(feature, "description"));
        }
        o.add("media$thumbnails", thumbnails(guid, VIDEO_KINDS, filter));
        o.add("media$content", content(guid, seconds(v), false, true));
        return o;
    }

    private JsonArray thumbnails(String guid, String[] kinds, String filter) {
        List<String> devices = filter != null && DEVICES.contains(filter) ? Arrays.asList(filter) : DEVICES;
        JsonArray out = new JsonArray();
        for (String kind : kinds) {
            for (String device : devices) {
                out.add(obj("plfile$url", mBase + "/img/" + guid + "-" + kind + ".jpg", "plfile$assetTypes", arr(kind, device),
                        "plfile$format", "jpeg", "plfile$width", 320, "plfile$height", 180));
            }
        }
        for (String screen : new String[] {"tv1080p", "chromecast"}) {
            out.add(obj("plfile$url", mBase + "/img/" + guid + "-" + screen + ".jpg", "plfile$assetTypes", arr(kinds[1], screen),
                    "plfile$format", "jpeg", "plfile$width", 1920, "plfile$height", 1080));
        }
        return out;
    }

    /** Stream, BIF and caption files of an item; a feature's HD streams are DRM protected. */
    private JsonArray content(String guid, int seconds, boolean feature, boolean catalog) {
        // Catalog items prefix keys with plfile$ and name the release plrelease$pid; domain items
        // use bare keys and pid.
        String pre = catalog ? "plfile$" : "", url = mBase + "/media/" + guid;
        String[][] files = feature
                ? new String[][] {{"Unencrypted,SD", ".mp4"}, {"WV-Dash,HD", ".mpd"}, {"PlayReady,HD", ".smil"}, {"Thumbnail Video Low-res", ".bif"}, {"SMPTE", ".xml"}}
                : new String[][] {{"Unencrypted,SD", ".mp4"}, {"Unencrypted,HD", ".mpd"}, {"Thumbnail Video Low-res", ".bif"}, {"SMPTE", ".xml"}};
        JsonArray out = new JsonArray();
        for (String[] f : files) {
            JsonObject o = obj(pre + "assetTypes", GSON.toJsonTree(f[0].split(",")), pre + "url", url + f[1], pre + "streamingUrl", url + f[1],
                    pre + "duration", seconds, pre + "releases", arr(obj(catalog ? "plrelease$pid" : "pid", guid + f[1])));
            // Licence urls and a protection key go only on the feature's WV-Dash and PlayReady
            // entries.
            if (!f[0].startsWith("Unencrypted") && f[0].contains(",")) {
                o.addProperty("widevineLaUrl", mBase + "/drm/widevine");
                o.addProperty("playreadyLaUrl", mBase + "/drm/playready");
                o.addProperty(pre + "protectionKey", guid + "-key");
            }
            out.add(o);
        }
        return out;
    }

    private int seconds(JsonObject item) {
        // plfile$duration is in seconds; otherwise the runtime in minutes is used, and an item
        // with neither fails parsing.
        return item.has("plfile$duration") ? item.get("plfile$duration").getAsInt() : 60 * Integer.parseInt(str(item, "DSAA$runtime_minutes"));
    }

    private static String sortTitle(String title) {
        // Only a leading "The " or "A " is dropped: "The Gift" sorts as "Gift", while "An Owl" is
        // kept.
        return title.replaceFirst("^(The|A) ", "");
    }

    /** Keeps only the requested fields, as the catalog does for a fields parameter. */
    private static JsonObject project(JsonObject o, String fields) {
        if (fields == null) {
            return o;
        }
        JsonObject out = new JsonObject();
        for (String f : fields.split(",")) {
            if (o.has(f)) {
                out.add(f, o.get(f));
            }
        }
        return out;
    }

    // ---- media files

    private Reply media(Req r, String kind, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot), ext = dot < 0 ? "" : name.substring(dot);
        if (kind.equals("img")) {
            return ext.matches("\\.(jpg|png)") ? new Reply(200, ext.equals(".png") ? "image/png" : "image/jpeg", Media.image(name, 320, 180)) : null;
        }
        JsonObject item = mMovies.containsKey(id) ? mMovies.get(id) : mVideos.get(id);
        if (item == null) {
            return unknown(id);
        }
        int seconds = seconds(item);
        switch (ext) {
            case ".mp4":
                return new Reply(200, "video/mp4", Media.mp4(seconds));
            case ".mpd":
                return new Reply(200, "application/dash+xml", Media.mpd(id, seconds));
            case ".smil":
                return new Reply(200, "application/smil+xml", Media.smil(mBase, id, str(item, "title"), seconds));
            case ".xml":
                return new Reply(200, "application/ttml+xml", Media.captions(str(item, "title"), item.has("description") ? str(item, "description") : "Captions end here"));
            case ".bif":
                return ranged(r, Media.bif(id, seconds));
            default:
                return null;
        }
    }

    private static Reply ranged(Req r, byte[] bytes) {
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.range == null ? "" : r.range);
        if (!m.matches()) {
            return new Reply(200, "application/octet-stream", bytes);
        }
        // For a 1000-byte file, bytes=100- gives 100-999 (900 bytes) and bytes=100-199 gives 100
        // bytes; a Range in another form gives the whole file with 200.
        int from = Math.min(bytes.length, Integer.parseInt(m.group(1)));
        int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(m.group(2)));
        Reply reply = new Reply(206, "application/octet-stream", Arrays.copyOfRange(bytes, from, Math.max(from, to + 1)));
        reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        return reply;
    }

    // ---- JSON helpers

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String code, String message) {
        return json(status, obj("errorCode", code, "developerMessage", message));
    }

    private static Reply unknown(String id) {
        return error(404, "CONTENT_NOT_FOUND", "Nothing is known by the id " + id);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value; an odd count throws, and a null value becomes JSON
        // null.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(el(v));
        }
        return a;
    }

    private static JsonElement el(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v);
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
