/*
 * Stand-in (test side, not part of the app) for the app's own web APIs: the article, media, live,
 * tournament, radio, push and banner back ends that the app reaches over HTTPS.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.rules.ExternalResource;

/**
 * HTTPS stand-in for the app's web APIs, as a JUnit rule ({@code @Rule public ApiStandIn api = new
 * ApiStandIn();}) or by hand ({@link #start()}/{@link #stop()}). It listens on port 443 of the
 * address that the hosts file of {@code -Djdk.net.hosts.file} gives its names (127.0.0.1 in
 * {@code stubs/api/hosts}; hand another file mapping them to 127.0.0.2 to run a second one) and
 * computes every answer from the request's parameters over the record files of a data folder,
 * read anew on each request: {@code new ApiStandIn()} uses {@code -Dstub.data}, else
 * {@code ${stub.dir}/data}; {@code new ApiStandIn(folder)} any other. The server key is
 * {@code ${stub.dir}/server.p12}; the JVM trusts it through {@code ${stub.dir}/truststore.p12}.
 * Under Robolectric start it inside the test (the rule does): its TLS engine is Conscrypt's when
 * Conscrypt is an installed provider at start, else the JDK's.
 *
 * <p>Endpoints (host {@code <url_code>.<service>.v1.<domain>}, dispatched on the service label):
 * articles ({@code action=section&c}: section groups; {@code id}, plain or {@code <domain>-<id>}: one
 * article with text, links, media and related; else the list by {@code c} channel, {@code s} section id, {@code q} words,
 * {@code start}/{@code step}); media ({@code tipo=2} audio by {@code archivio}, {@code id_archivio},
 * {@code ida}, {@code tagm}; {@code tipo=4} video); photos ({@code type=album} by {@code taga},
 * {@code type=photo&ida}); live ({@code type=lista}: matches with a live id by {@code d=1} today,
 * {@code ids} teams, {@code idt} tournaments; {@code type=live&id}: one match, only what changed
 * after {@code data_live}/{@code data_cronaca}/{@code data_formazioni}); data ({@code a=tornei} by {@code idt},
 * {@code naz}, {@code idc}, {@code ids}; {@code a=partite} by {@code idp} or {@code naz}, {@code idc},
 * {@code idt}, {@code ids}, {@code p=1} next/{@code 2} played; {@code a=calendario&idg[&g][&d=1]};
 * {@code a=classifica&idg} standings computed from finished matches;
 * {@code t=classifica_marcatori&idt} scorers counted from goal events); radio
 * ({@code type=palinsesto&radio&idg=1..7} Monday first; any {@code .mp3} path is a minute of
 * silence); push ({@code action=register}, {@code action=subscribe}
 * with {@code opt=list|subscribe|unsubscribe&token&types}, remembered per token;
 * {@code action=availables&type}); banner (the configuration JSON, zones kept by {@code istablet};
 * {@code /html?name=N} serves {@code banner-N.html}). Any {@code .png/.jpg/.jpeg/.gif} path on any
 * host is one grey placeholder.
 *
 * <p>Data: {@code <file>.txt} holds records separated by blank lines, one {@code key: value} a line
 * ({@code #} comments, a key may repeat, {@code \n} in a value is a line break). Dates are
 * {@code 2025-05-10 20:45}, {@code today 20:45}, {@code today-1 18:00}, {@code now} or
 * {@code now-50m}, counted from the stand-in's start. {@code a | b} values are split on {@code |}. Files and keys:
 * sections (group, group_description, id, name, idteam, tornei, channel, url, thumb);
 * articles (id, section, channel, date, title, text, author, source, color, thumb, url, url_canale,
 * flag_media, flag_tipo, flag_notifiche, flag_html, link: url | text, photo: image | description | small image,
 * video: source | id | url | thumb, audio: url | description | source, related: id);
 * tournaments (id, name, season, competition, nation, color, thumb, archive);
 * gironi (id, tournament, group, group_name, qualification, name, code, phase, standings, sd, ar,
 * matchdays, current, winner: team, zone: 1-4 | color | text, penalty: team | points | text);
 * teams (id, name, thumb, shirt, coach); players (id, name, team, role, number, photo);
 * matches (id, girone, round, date, team1, team2, state 0 to play/1 live/2 played, goals1, goals2
 * (else counted from events), note, status, period, minute, extra, live (live id), url, author,
 * formation1/2, lineup1/2: player ids, channel, document: title | url,
 * event: minute | type 1 goal/2 own goal/4/8/48 | player | text);
 * albums (id, title, date, update, thumb, tag); photos (id, album, description, image);
 * audio (id, album, ida, archive, archive_id, tag, description, url, date, duration, thumb);
 * video (id, album, archive_id, tag, description, url, date, thumb);
 * radio (radio, days: 1-5, start, end, title, description, long_description, ida, thumb, replica);
 * subscriptions (type article|live|radio, group, name, types, thumb,
 * desc); banner (a record without zone: seriale, cmp, accept-or-pay, sdk: name k=v...; then one
 * record a zone: zone, device phone|tablet, frequency_cap, size, position,
 * network: tipo=html unita=... k=v..., backup: k=v...).
 *
 * <p>Key and trust store, made in stubs/api with:
 * {@code keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -startdate "2000/01/01 00:00:00" -validity 36500 -dname "CN=api stand-in" -ext "SAN=dns:*.articles.v1.newsfeed.example,dns:*.articles.v1.tccapis.com,dns:*.media.v1.mediaapi.example,dns:*.media.v1.api-host.example,dns:*.photos.v1.media-api.example,dns:*.live.v1.tccapis.com,dns:*.live.v1.feeds.example,dns:*.data.v1.feeds.example,dns:*.push.v1.tccapis.com,dns:*.push.v1.api.example,dns:*.banner.v1.api.example,dns:*.radio.v1.feeds.example,dns:media-video.cdn.example,dns:localhost,ip:127.0.0.1" -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit;
 * keytool -exportcert -alias stub -keystore server.p12 -storepass changeit -file /tmp/stub.cer;
 * keytool -importcert -noprompt -alias stub -file /tmp/stub.cer -storetype PKCS12 -keystore truststore.p12 -storepass changeit}
 */
public class ApiStandIn extends ExternalResource {

    /** One request as received; header names ignore case. */
    public record Request(String host, String path, Map<String, List<String>> params, Map<String, String> headers) {
        public String param(String name) {
            return new ApiFeeds.Q(params).get(name);
        }
    }

    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAJ0lEQVR42u3NMQ0AAAwDoPoXUa1VsWMJGCA9FoFAIBAIBAKBQPAlGC3HaGpSvNvUAAAAAElFTkSuQmCC");
    static ApiStandIn current;

    final File dataDir;
    final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
    HttpsServer server;
    ExecutorService pool;
    long started;

    public ApiStandIn() {
        this(new File(System.getProperty("stub.data", stubDir() + "/data")));
    }

    public ApiStandIn(File dataDir) {
        this.dataDir = dataDir;
    }

    static String stubDir() {
        return System.getProperty("stub.dir", "stubs/api");
    }

    public File dataDir() {
        return dataDir;
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Tokens registered with the push back end. */
    public synchronized Set<String> tokens() {
        return new LinkedHashSet<>(subscriptions.keySet());
    }

    /** Notification types the token is subscribed to (empty for an unknown token). */
    public synchronized List<String> subscriptions(String token) {
        return new ArrayList<>(subscriptions.getOrDefault(token, Set.of()));
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public synchronized ApiStandIn start() throws IOException {
        if (server != null) return this;
        synchronized (ApiStandIn.class) {
            if (current != null) current.stop();
            current = this;
        }
        started = System.currentTimeMillis();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(pool);
        s.start();
        server = s;
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        synchronized (ApiStandIn.class) {
            if (current == this) current = null;
        }
    }

    /** The address the hosts file gives its first name; loopback without a hosts file. */
    static InetAddress address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null)
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
                if (t.length > 1) return InetAddress.getByName(t[1]);
            }
        return InetAddress.getLoopbackAddress();
    }

    /**
     * The server's TLS context. Under Robolectric, Conscrypt is the first provider and the client's
     * TLS: a JDK server engine would then take its handshake crypto (XDH keys...) from Conscrypt
     * and fail, so the server runs on Conscrypt's engine too; without Conscrypt, on the JDK's.
     */
    static SSLContext sslContext() throws IOException {
        Provider conscrypt = Arrays.stream(Security.getProviders()).filter(p -> p.getName().startsWith("Conscrypt")).findFirst().orElse(null);
        try (InputStream in = new FileInputStream(new File(stubDir(), "server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> params = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String kv : raw.split("&")) {
                    if (kv.isEmpty()) continue;
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                    params.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            Map<String, String> headers = ex.getRequestHeaders().entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, e -> String.join(",", e.getValue()), (a, b) -> a, () -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER)));
            Request req = new Request(host, path, params, headers);
            requests.add(req);
            byte[] body;
            String type;
            int status = 200;
            try {
                Object[] answer = answer(req, new ApiFeeds.Q(params));
                type = (String) answer[0];
                body = (byte[]) answer[1];
                if (body == null) {
                    status = 404;
                    body = ("no such resource: " + host + path).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 500;
                type = "text/plain";
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** {content type, body}; a null body is a 404. */
    Object[] answer(Request r, ApiFeeds.Q q) {
        String path = r.path().toLowerCase(Locale.ROOT);
        if (path.matches(".*\\.(png|jpe?g|gif)")) return new Object[]{"image/png", PNG};
        if (path.endsWith(".mp3")) return new Object[]{"audio/mpeg", silence()};
        String[] labels = r.host().split("\\.");
        String service = labels.length > 1 ? labels[1] : "";
        String enc = q.get("charset").equalsIgnoreCase("iso-8859-1") ? "ISO-8859-1" : "UTF-8";
        ApiFeeds f = new ApiFeeds(dataDir, started);
        String xml = null;
        switch (service) {
            case "articles":
                xml = q.get("action").equals("section") ? f.sections(q) : f.articles(q);
                break;
            case "media":
                xml = q.get("tipo").equals("2") ? f.audios(q) : q.get("tipo").equals("4") ? f.videos(q) : null;
                break;
            case "photos":
                xml = q.get("type").equals("album") ? f.albums(q, enc) : q.get("type").equals("photo") ? f.photos(q, enc) : null;
                break;
            case "live":
                xml = q.get("type").equals("lista") ? f.liveList(q) : q.get("type").equals("live") ? f.liveMatch(q) : null;
                break;
            case "data":
                String a = q.get("a");
                xml = a.equals("tornei") ? f.tornei(q) : a.equals("partite") ? f.partite(q) : a.equals("calendario") ? f.calendario(q)
                        : a.equals("classifica") ? (q.get("t").equals("classifica_marcatori") ? f.marcatori(q) : f.classifica(q)) : null;
                break;
            case "radio":
                xml = q.get("type").equals("palinsesto") ? f.radio(q) : null;
                break;
            case "push":
                if (q.get("action").equals("availables")) xml = f.availables(q);
                else return json(push(q));
                break;
            case "banner":
                if (!path.startsWith("/html")) return json(f.banner(q));
                File html = new File(dataDir, "banner-" + q.get("name").replaceAll("[^\\w-]", "") + ".html");
                return new Object[]{"text/html; charset=UTF-8", html.isFile() ? read(html) : null};
            default:
        }
        return new Object[]{"text/xml; charset=" + enc, xml == null ? null : xml.getBytes(Charset.forName(enc))};
    }

    static Object[] json(String s) {
        return new Object[]{"application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)};
    }

    static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Push back end: register a token, list its subscriptions, subscribe or unsubscribe types. */
    synchronized String push(ApiFeeds.Q q) {
        String token = q.get("token"), old = q.get("token_old");
        if (q.get("action").equals("register")) {
            boolean known = subscriptions.containsKey(token) || subscriptions.containsKey(old);
            Set<String> moved = old.isEmpty() || old.equals(token) ? null : subscriptions.remove(old);
            Set<String> mine = subscriptions.computeIfAbsent(token, k -> new LinkedHashSet<>());
            if (moved != null) mine.addAll(moved);
            return "{\"tmw\":{\"" + (known ? "updated" : "added") + "\":" + ApiFeeds.js(token) + "}}";
        }
        Set<String> mine = subscriptions.get(token);
        if (!q.get("action").equals("subscribe") || mine == null) return "{\"tmw\":{\"error\":\"unknown token or action\"}}";
        List<String> types = Arrays.stream(q.get("types").split(",")).map(String::trim).filter(t -> !t.isEmpty()).collect(Collectors.toList());
        switch (q.get("opt")) {
            case "list":
                return mine.stream().map(t -> "{\"subscription\":{\"type\":" + ApiFeeds.js(t) + "}}")
                        .collect(Collectors.joining(",", "{\"tmw\":{\"subscriptions\":[", "]}}"));
            case "subscribe":
                long added = types.stream().filter(mine::add).count();
                return added == 0 ? "{\"tmw\":[]}" : "{\"tmw\":{\"added\":" + added + "}}";
            case "unsubscribe":
                long deleted = types.stream().filter(mine::remove).count();
                return deleted == 0 ? "{\"tmw\":[]}" : "{\"tmw\":{\"deleted\":" + deleted + "}}";
            default:
                return "{\"tmw\":{\"error\":\"unknown opt\"}}";
        }
    }

    /** A minute of silence as MP3: mono MPEG-1 Layer III frames at 32 kbit/s and 32 kHz, 144 bytes each, empty side info. */
    static byte[] silence() {
        int frames = 60 * 32000 / 1152 + 1;
        byte[] b = new byte[144 * frames];
        for (int f = 0; f < frames; f++) {
            b[144 * f] = (byte) 0xFF;
            b[144 * f + 1] = (byte) 0xFB;
            b[144 * f + 2] = (byte) 0x18;
            b[144 * f + 3] = (byte) 0xC0;
        }
        return b;
    }
}
