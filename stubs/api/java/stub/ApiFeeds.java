/*
 * Stand-in (test side, not part of the app) for the app's own web APIs: computes each feed that
 * ApiStandIn serves from the record files of a data folder. The format is in ApiStandIn's javadoc.
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** One request's view of the data folder: loads record files on demand and builds the answers. */
final class ApiFeeds {

    /** One record: keys in file order, a key may repeat. */
    static final class Rec {
        final Map<String, List<String>> f = new LinkedHashMap<>();

        String get(String k) {
            List<String> v = f.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        String get(String k, String def) {
            String v = get(k);
            return v.isEmpty() ? def : v;
        }

        List<String> all(String k) {
            return f.getOrDefault(k, List.of());
        }

        boolean has(String k) {
            return !get(k).isEmpty();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Request parameters: every value, decoded. */
    static final class Q {
        final Map<String, List<String>> p;

        Q(Map<String, List<String>> p) {
            this.p = p;
        }

        /** The last non-blank value (the app may send a key twice, the first one empty). */
        String get(String k) {
            String r = "";
            for (String v : p.getOrDefault(k, List.of())) if (!v.trim().isEmpty()) r = v.trim();
            return r;
        }

        boolean has(String k) {
            return p.containsKey(k);
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Set<String> set(String k) {
            Set<String> s = new LinkedHashSet<>();
            for (String v : get(k).split("[,|]")) if (!v.trim().isEmpty()) s.add(v.trim());
            return s;
        }
    }

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ssZ", LIVE = "yyyy-MM-dd HH:mm:ss";
    static final Pattern REL = Pattern.compile("(today|now)([+-]\\d+)?(m)?(?:\\s+(\\d{1,2}):(\\d{2}))?");

    final File dir;
    final long now;
    final Map<String, List<Rec>> cache = new HashMap<>();

    /** now: the time that relative dates of the data count from (the stand-in's start). */
    ApiFeeds(File dir, long now) {
        this.dir = dir;
        this.now = now;
    }

    // ---------------------------------------------------------------- data

    List<Rec> load(String name) {
        return cache.computeIfAbsent(name, n -> {
            List<Rec> out = new ArrayList<>();
            File f = new File(dir, n + ".txt");
            if (!f.isFile()) return out;
            List<String> lines;
            try {
                lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            Rec r = null;
            for (String line : lines) {
                String t = line.trim();
                if (t.startsWith("#")) continue;
                int c = t.indexOf(':');
                if (t.isEmpty() || c < 0) {
                    r = null;
                    continue;
                }
                if (r == null) out.add(r = new Rec());
                r.f.computeIfAbsent(t.substring(0, c).trim(), k -> new ArrayList<>())
                        .add(t.substring(c + 1).trim().replace("\\n", "\n"));
            }
            return out;
        });
    }

    Rec byId(String file, String id) {
        for (Rec r : load(file)) if (r.get("id").equals(id)) return r;
        return new Rec();
    }

    /** "2025-05-10 20:45", "today 20:45", "today-1 18:00", "now", "now-50m" (from {@link #now}); null when blank. */
    Date when(String s) {
        s = s.trim();
        if (s.isEmpty()) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        Matcher m = REL.matcher(s);
        if (m.matches()) {
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (m.group(1).equals("today")) {
                c.set(Calendar.HOUR_OF_DAY, m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
                c.set(Calendar.MINUTE, m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
            }
            if (m.group(2) != null)
                c.add(m.group(3) != null ? Calendar.MINUTE : Calendar.DAY_OF_YEAR, Integer.parseInt(m.group(2)));
            return c.getTime();
        }
        try {
            return new SimpleDateFormat(s.length() > 16 ? LIVE : "yyyy-MM-dd HH:mm", Locale.US).parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date in data: " + s);
        }
    }

    static String fmt(String pattern, Date d) {
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    String iso(Rec r, String k) {
        return fmt(ISO, when(r.get(k)));
    }

    static <T> List<T> page(List<T> l, int start, int step) {
        start = Math.max(0, Math.min(start, l.size()));
        return l.subList(start, Math.min(l.size(), start + Math.max(step, 0)));
    }

    Comparator<Rec> byDate(String k) {
        return Comparator.comparing(r -> Optional.ofNullable(when(r.get(k))).orElse(new Date(0)));
    }

    static boolean contains(String haystack, String csv) {
        for (String n : csv.split(",")) if (n.trim().equalsIgnoreCase(haystack.trim())) return true;
        return false;
    }

    static String[] parts(String v, int n) {
        String[] p = Arrays.copyOf(v.split("\\|", -1), Math.max(n, v.split("\\|", -1).length));
        for (int i = 0; i < p.length; i++) p[i] = p[i] == null ? "" : p[i].trim();
        return p;
    }

    // ---------------------------------------------------------------- XML and JSON

    static final class X {
        final StringBuilder b = new StringBuilder();

        X(String encoding) {
            b.append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>\n");
        }

        X open(String n) {
            b.append('<').append(n).append('>');
            return this;
        }

        X close(String n) {
            b.append("</").append(n).append(">\n");
            return this;
        }

        X leaf(String n, Object v) {
            b.append('<').append(n).append('>').append(esc(String.valueOf(v))).append("</").append(n).append('>');
            return this;
        }

        /** An optional image or colour element, which the app checks for before use: left out without a value. */
        X opt(String n, String v) {
            return v.isEmpty() ? this : leaf(n, v);
        }

        X empty(String n, String... kv) {
            b.append('<').append(n);
            for (int i = 0; i + 1 < kv.length; i += 2)
                b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
            b.append("/>");
            return this;
        }

        X text(String n, String attr, String attrValue, String body) {
            b.append('<').append(n).append(' ').append(attr).append("=\"").append(esc(attrValue)).append("\">")
                    .append(esc(body)).append("</").append(n).append('>');
            return this;
        }

        static String esc(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }

    static String js(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** "k=v k2=v2" as a JSON object of strings. */
    static String jsPairs(String line) {
        return Arrays.stream(line.trim().split("\\s+")).filter(t -> t.contains("="))
                .map(t -> js(t.substring(0, t.indexOf('='))) + ":" + js(t.substring(t.indexOf('=') + 1)))
                .collect(Collectors.joining(",", "{", "}"));
    }

    // ---------------------------------------------------------------- articles

    String sections(Q q) {
        String c = q.get("c");
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec s : load("sections"))
            if (c.isEmpty() || s.get("channel").isEmpty() || s.get("channel").equalsIgnoreCase(c))
                groups.computeIfAbsent(s.get("group"), k -> new ArrayList<>()).add(s);
        X x = new X("UTF-8").open("tcc").open("groups");
        groups.forEach((name, list) -> {
            x.open("group").leaf("name", name).leaf("description", list.get(0).get("group_description")).open("sections");
            for (Rec s : list)
                x.open("section").leaf("name", s.get("name")).leaf("idsection", s.get("id")).leaf("idteam", s.get("idteam"))
                        .leaf("tornei", s.get("tornei")).leaf("channel", s.get("channel")).leaf("url", s.get("url"))
                        .opt("thumb", s.get("thumb")).close("section");
            x.close("sections").close("group");
        });
        return x.close("groups").close("tcc").toString();
    }

    String articles(Q q) {
        List<Rec> all = new ArrayList<>(load("articles"));
        all.sort(byDate("date").reversed());
        X x = new X("UTF-8").open("tcc").open("articles");
        if (!q.get("id").isEmpty()) {
            // a push notification asks for "<domain>-<id>"
            String id = q.get("id").substring(q.get("id").lastIndexOf('-') + 1);
            for (Rec a : all) if (a.get("id").equals(id)) article(x, a, all, true);
        } else {
            String c = q.get("c"), s = q.get("s");
            String[] words = q.get("q").toLowerCase(Locale.ROOT).split("\\s+");
            List<Rec> hits = all.stream()
                    .filter(a -> c.isEmpty() || a.get("channel").isEmpty() || a.get("channel").equalsIgnoreCase(c))
                    .filter(a -> s.isEmpty() || a.get("section").equals(s))
                    .filter(a -> Arrays.stream(words).allMatch(w -> (a.get("title") + " " + a.get("text")).toLowerCase(Locale.ROOT).contains(w)))
                    .collect(Collectors.toList());
            for (Rec a : page(hits, q.num("start", 0), q.num("step", 20))) article(x, a, all, false);
        }
        return x.close("articles").close("tcc").toString();
    }

    String sectionName(String id) {
        return byId("sections", id).get("name", id);
    }

    void article(X x, Rec a, List<Rec> all, boolean full) {
        String img = a.get("thumb");
        x.open("article").leaf("id", a.get("id")).leaf("title", a.get("title")).leaf("date", iso(a, "date"))
                .leaf("section", sectionName(a.get("section"))).leaf("author", a.get("author")).leaf("source", a.get("source"))
                .leaf("flag_media", a.get("flag_media", "0")).leaf("flag_tipo", a.get("flag_tipo", "0"))
                .leaf("flag_notifiche", a.get("flag_notifiche", "0")).leaf("flag_html", a.get("flag_html", "0"))
                .leaf("url", a.get("url")).leaf("url_canale", a.get("url_canale", a.get("url")));
        x.opt("color", a.get("color")).opt("thumb1", img).opt("thumb2", img).opt("thumb3", img);
        if (full) {
            x.leaf("text", a.get("text")).open("links");
            for (String l : a.all("link")) {
                String[] p = parts(l, 2);
                x.text("link", "url", p[0], p[1]);
            }
            x.close("links").open("media");
            for (String v : a.all("video")) {
                String[] p = parts(v, 4);
                x.empty("video", "source", p[0], "id", p[1], "url", p[2], "thumb", p[3]);
            }
            for (String v : a.all("photo")) {
                String[] p = parts(v, 3);
                // An article photo's large image is its thumb2, as ArticleParser reads it.
                x.open("photo").leaf("thumb1", p[2].isEmpty() ? p[0] : p[2]).leaf("thumb2", p[0]).leaf("description", p[1]).close("photo");
            }
            for (String v : a.all("audio")) {
                String[] p = parts(v, 3);
                x.open("audio").leaf("url", p[0]).leaf("description", p[1]).leaf("source", p[2]).leaf("thumb", img).close("audio");
            }
            x.close("media").open("related");
            List<Rec> rel = new ArrayList<>();
            if (a.has("related")) for (String id : a.all("related")) rel.add(byId("articles", id));
            else all.stream().filter(o -> o != a && o.get("section").equals(a.get("section"))).limit(3).forEach(rel::add);
            for (Rec r : rel)
                x.open("article").leaf("id", r.get("id")).leaf("date", iso(r, "date")).leaf("title", r.get("title"))
                        .leaf("section", sectionName(r.get("section"))).leaf("flag_media", r.get("flag_media", "0"))
                        .leaf("flag_tipo", r.get("flag_tipo", "0")).leaf("flag_notifiche", r.get("flag_notifiche", "0"))
                        .opt("thumb2", r.get("thumb")).leaf("url", r.get("url")).close("article");
            x.close("related");
        }
        x.close("article");
    }

    // ---------------------------------------------------------------- tournaments and matches

    Rec girone(String id) {
        return byId("gironi", id);
    }

    Rec torneoOf(Rec match) {
        return byId("tournaments", girone(match.get("girone")).get("tournament"));
    }

    Rec team(String id) {
        return byId("teams", id);
    }

    List<Rec> matchesOf(Predicate<Rec> p) {
        List<Rec> l = load("matches").stream().filter(p).collect(Collectors.toList());
        l.sort(byDate("date"));
        return l;
    }

    /** Events sorted by minute: minute | type | player | text. */
    List<String[]> events(Rec m) {
        List<String[]> l = m.all("event").stream().map(e -> parts(e, 4)).collect(Collectors.toList());
        l.sort(Comparator.comparingInt(e -> Integer.parseInt(e[0])));
        return l;
    }

    Date eventTime(Rec m, String minute) {
        int min = Integer.parseInt(minute);
        return new Date(when(m.get("date")).getTime() + 60_000L * (min + (min > 45 ? 15 : 0)));
    }

    /** Goals as given, else counted from the events (1 goal, 2 own goal); blank before kick-off. */
    String[] goals(Rec m) {
        if (m.num("state", 0) == 0) return new String[]{"", ""};
        if (m.has("goals1")) return new String[]{m.get("goals1"), m.get("goals2")};
        int[] g = new int[2];
        for (String[] e : events(m)) {
            boolean first = byId("players", e[2]).get("team").equals(m.get("team1"));
            if (e[1].equals("1")) g[first ? 0 : 1]++;
            if (e[1].equals("2")) g[first ? 1 : 0]++;
        }
        return new String[]{"" + g[0], "" + g[1]};
    }

    static String status(Rec m) {
        return m.get("status", new String[]{"Da giocare", "In corso", "Finale"}[Math.min(2, m.num("state", 0))]);
    }

    String teamImg(String id) {
        Rec t = team(id);
        return t.get("shirt", t.get("thumb"));
    }

    int rounds(Rec g) {
        return g.num("matchdays", matchesOf(m -> m.get("girone").equals(g.get("id"))).stream()
                .mapToInt(m -> m.num("round", 0)).max().orElse(0));
    }

    int playedRounds(Rec g) {
        return g.num("current", matchesOf(m -> m.get("girone").equals(g.get("id")) && m.num("state", 0) == 2).stream()
                .mapToInt(m -> m.num("round", 0)).max().orElse(0));
    }

    Set<String> teamsOf(Predicate<Rec> matchFilter) {
        Set<String> s = new LinkedHashSet<>();
        for (Rec m : matchesOf(matchFilter)) {
            s.add(m.get("team1"));
            s.add(m.get("team2"));
        }
        return s;
    }

    String tornei(Q q) {
        String idt = q.get("idt");
        Set<String> teams = q.set("ids");
        List<Rec> list = load("tournaments").stream()
                .filter(t -> idt.isEmpty() || t.get("id").equals(idt))
                .filter(t -> q.get("naz").isEmpty() || t.get("nation").equalsIgnoreCase(q.get("naz")))
                .filter(t -> q.get("idc").isEmpty() || t.get("competition").equals(q.get("idc")))
                .filter(t -> teams.isEmpty() || teamsOf(m -> torneoOf(m).get("id").equals(t.get("id"))).stream().anyMatch(teams::contains))
                .sorted(Comparator.comparing((Rec t) -> t.get("season")).reversed())
                .collect(Collectors.toList());
        if (idt.isEmpty()) list = page(list, q.num("start", 0), q.num("step", 20));
        X x = new X("UTF-8").open("tmw").open("tornei");
        for (Rec t : list) {
            List<Rec> gironi = load("gironi").stream().filter(g -> g.get("tournament").equals(t.get("id"))).collect(Collectors.toList());
            Map<String, List<Rec>> groups = new LinkedHashMap<>();
            for (Rec g : gironi) groups.computeIfAbsent(g.get("group", "1"), k -> new ArrayList<>()).add(g);
            x.open("torneo").leaf("idtorneo", t.get("id")).leaf("idcompetizione", t.get("competition"))
                    .leaf("nome", t.get("name")).leaf("stagione", t.get("season")).leaf("colore", t.get("color"))
                    .opt("thumb", t.get("thumb")).leaf("archivio", t.get("archive", "0")).leaf("ngruppi", groups.size());
            if (q.get("extra").contains("gruppi")) {
                x.open("gruppi");
                groups.forEach((gid, gl) -> {
                    x.open("gruppo").leaf("idgruppo", gid).leaf("nome", gl.get(0).get("group_name", gl.get(0).get("name")))
                            .leaf("flag_qualificazione", gl.get(0).get("qualification", "0")).open("gironi");
                    for (Rec g : gl) {
                        x.open("girone").leaf("idgirone", g.get("id")).leaf("nome", g.get("name")).leaf("codice", g.get("code"))
                                .leaf("fase", g.get("phase")).leaf("squadre", teamsOf(m -> m.get("girone").equals(g.get("id"))).size())
                                .leaf("giornate", rounds(g)).leaf("giornata_attuale", playedRounds(g))
                                .leaf("flag_classifica", g.get("standings", "1")).leaf("flag_sd", g.get("sd", "0"))
                                .leaf("flag_ar", g.get("ar", "1")).open("vincitori");
                        for (String w : g.all("winner")) x.open("vincitore").leaf("nome", team(w).get("name")).close("vincitore");
                        x.close("vincitori").close("girone");
                    }
                    x.close("gironi").close("gruppo");
                });
                x.close("gruppi");
            }
            x.close("torneo");
        }
        return x.close("tornei").close("tmw").toString();
    }

    String partite(Q q) {
        List<Rec> list;
        boolean lineups;
        if (q.has("idp")) {
            list = matchesOf(m -> m.get("id").equals(q.get("idp")));
            lineups = q.get("extra").contains("formazioni");
        } else {
            Set<String> tornei = q.set("idt"), teams = q.set("ids");
            String p = q.get("p");
            list = matchesOf(m -> {
                Rec t = torneoOf(m);
                return (q.get("naz").isEmpty() || t.get("nation").equalsIgnoreCase(q.get("naz")))
                        && (q.get("idc").isEmpty() || t.get("competition").equals(q.get("idc")))
                        && (tornei.isEmpty() || tornei.contains(t.get("id")))
                        && (teams.isEmpty() || teams.contains(m.get("team1")) || teams.contains(m.get("team2")))
                        && (!p.equals("1") || m.num("state", 0) < 2) && (!p.equals("2") || m.num("state", 0) == 2);
            });
            if (p.equals("2")) Collections.reverse(list);
            list = page(list, q.num("start", 0), q.num("step", 20));
            lineups = false;
        }
        X x = new X("UTF-8").open("tmw").open("partite");
        for (Rec m : list) {
            Rec t = torneoOf(m);
            String[] g = goals(m);
            x.open("partita").leaf("data", iso(m, "date")).leaf("squadra1", team(m.get("team1")).get("name"))
                    .leaf("squadra2", team(m.get("team2")).get("name")).leaf("reti1", g[0]).leaf("reti2", g[1])
                    .leaf("retireg1", g[0]).leaf("retireg2", g[1]).opt("thumb1", teamImg(m.get("team1")))
                    .opt("thumb2", teamImg(m.get("team2"))).opt("thumbt", t.get("thumb")).leaf("torneo", t.get("name"))
                    .leaf("stato", m.num("state", 0)).leaf("note", m.get("note"));
            if (m.has("live")) x.open("multilive").open("live").leaf("idlive", m.get("live")).close("live").close("multilive");
            x.open("info").leaf("definitivo1", m.has("lineup1") ? 1 : 0).leaf("modulo1", m.get("formation1"))
                    .leaf("definitivo2", m.has("lineup2") ? 1 : 0).leaf("modulo2", m.get("formation2")).close("info");
            if (lineups) {
                x.open("formazioni");
                for (int side = 1; side <= 2; side++) {
                    x.open("squadra" + side);
                    int pos = 1;
                    for (String pid : m.get("lineup" + side).split(",")) {
                        if (pid.isBlank()) continue;
                        Rec pl = byId("players", pid.trim());
                        x.open("giocatore").leaf("idsoggetto", pl.get("id")).leaf("soggetto", pl.get("name")).leaf("posizione", pos++)
                                .leaf("ruolo", pl.get("role")).leaf("maglia", pl.get("number")).opt("thumb2", pl.get("photo")).close("giocatore");
                    }
                    x.close("squadra" + side);
                }
                x.close("formazioni");
            }
            x.close("partita");
        }
        return x.close("partite").close("tmw").toString();
    }

    /** Opens tmw/torneo/gruppi/gruppo/gironi/girone. */
    static X gironeFrame() {
        return new X("UTF-8").open("tmw").open("torneo").open("gruppi").open("gruppo").open("gironi").open("girone");
    }

    static String closeFrame(X x) {
        return x.close("girone").close("gironi").close("gruppo").close("gruppi").close("torneo").close("tmw").toString();
    }

    String calendario(Q q) {
        Rec g = girone(q.get("idg"));
        if (!g.has("id")) return new X("UTF-8").open("tmw").close("tmw").toString();
        boolean detail = q.get("d").equals("1");
        List<Rec> ms = matchesOf(m -> m.get("girone").equals(g.get("id")) && (q.get("g").isEmpty() || m.get("round").equals(q.get("g"))));
        TreeMap<Integer, List<Rec>> byRound = new TreeMap<>();
        for (Rec m : ms) byRound.computeIfAbsent(m.num("round", 0), k -> new ArrayList<>()).add(m);
        X x = gironeFrame().leaf("idgirone", g.get("id")).leaf("nome", g.get("name")).leaf("flag_sd", g.get("sd", "0"))
                .leaf("n_giornate", rounds(g)).open("giornate");
        byRound.forEach((n, list) -> {
            x.open("giornata").leaf("numero", n).leaf("data", iso(list.get(0), "date")).open("partite");
            for (Rec m : list) {
                String[] go = goals(m);
                x.open("partita").leaf("idpartita", m.get("id")).leaf("data", iso(m, "date"))
                        .leaf("idsquadra1", m.get("team1")).leaf("idsquadra2", m.get("team2"))
                        .leaf("squadra1", team(m.get("team1")).get("name")).leaf("squadra2", team(m.get("team2")).get("name"))
                        .leaf("reti1", go[0]).leaf("reti2", go[1]).leaf("retireg1", go[0]).leaf("retireg2", go[1])
                        .opt("thumb1", teamImg(m.get("team1"))).opt("thumb2", teamImg(m.get("team2")))
                        .leaf("stato", m.num("state", 0)).leaf("note", m.get("note"));
                if (detail) {
                    x.open("canali");
                    for (String c : m.all("channel")) x.open("canale").leaf("nome", c).close("canale");
                    x.close("canali").open("documenti");
                    for (String d : m.all("document")) {
                        String[] p = parts(d, 2);
                        x.open("documento").leaf("titolo", p[0]).leaf("titolo_alt", p[0]).leaf("url", p[1]).close("documento");
                    }
                    x.close("documenti");
                }
                if (m.has("live")) x.open("multilive").open("live").leaf("idlive", m.get("live")).close("live").close("multilive");
                x.close("partita");
            }
            x.close("partite").close("giornata");
        });
        return closeFrame(x.close("giornate"));
    }

    /** Standings from the finished matches: 3 points a win, 1 a draw, less the penalties. */
    String classifica(Q q) {
        Rec g = girone(q.get("idg"));
        if (!g.has("id")) return new X("UTF-8").open("tmw").close("tmw").toString();
        Map<String, int[]> rows = new LinkedHashMap<>(); // played, won, drawn, lost, for, against, penalty
        for (String t : teamsOf(m -> m.get("girone").equals(g.get("id")))) rows.put(t, new int[7]);
        Map<String, String> penaltyText = new HashMap<>();
        for (String p : g.all("penalty")) {
            String[] v = parts(p, 3);
            rows.computeIfAbsent(v[0], k -> new int[7])[6] += Integer.parseInt(v[1]);
            penaltyText.put(v[0], v[2]);
        }
        for (Rec m : matchesOf(m -> m.get("girone").equals(g.get("id")) && m.num("state", 0) == 2)) {
            String[] go = goals(m);
            int a = Integer.parseInt(go[0]), b = Integer.parseInt(go[1]);
            int[] r1 = rows.get(m.get("team1")), r2 = rows.get(m.get("team2"));
            r1[0]++; r2[0]++;
            r1[4] += a; r1[5] += b; r2[4] += b; r2[5] += a;
            if (a > b) { r1[1]++; r2[3]++; } else if (a < b) { r2[1]++; r1[3]++; } else { r1[2]++; r2[2]++; }
        }
        List<String> order = new ArrayList<>(rows.keySet());
        Comparator<String> cmp = Comparator.comparingInt((String t) -> points(rows.get(t)))
                .thenComparingInt(t -> rows.get(t)[4] - rows.get(t)[5]).thenComparingInt(t -> rows.get(t)[4]).reversed();
        order.sort(cmp.thenComparing(t -> team(t).get("name")));
        int maxPlayed = rows.values().stream().mapToInt(r -> r[0]).max().orElse(0);
        List<String[]> zones = g.all("zone").stream().map(z -> parts(z, 3)).collect(Collectors.toList());
        X x = gironeFrame().leaf("nome", g.get("name")).open("giornate").leaf("tot", rounds(g)).leaf("giocate", playedRounds(g))
                .close("giornate").open("classifica").open("legenda").open("posizioni");
        for (String[] z : zones) x.open("posizione").leaf("colore", z[1]).leaf("descrizione", z[2]).close("posizione");
        x.close("posizioni").close("legenda").open("squadre");
        for (int i = 0; i < order.size(); i++) {
            int[] r = rows.get(order.get(i));
            String color = "";
            for (String[] z : zones) {
                String[] range = z[0].split("-");
                if (i + 1 >= Integer.parseInt(range[0].trim()) && i + 1 <= Integer.parseInt(range[range.length - 1].trim())) color = z[1];
            }
            x.open("squadra").leaf("nome", team(order.get(i)).get("name")).leaf("posizione", i + 1).leaf("punti", points(r))
                    .leaf("partite", r[0]).leaf("vittorie", r[1]).leaf("pareggi", r[2]).leaf("sconfitte", r[3])
                    .leaf("golfatti", r[4]).leaf("golsubiti", r[5]).leaf("diffreti", r[4] - r[5]).leaf("diffpartite", maxPlayed - r[0]);
            x.opt("colore", color); // no zone: no colore element
            x.leaf("thumb", team(order.get(i)).get("thumb")).leaf("penalizzazione", r[6])
                    .leaf("penalizzazione_desc", penaltyText.getOrDefault(order.get(i), "")).close("squadra");
        }
        return closeFrame(x.close("squadre").close("classifica"));
    }

    static int points(int[] r) {
        return 3 * r[1] + r[2] - r[6];
    }

    /** Scorers of a tournament, counted from the goal events (type 1) of its matches. */
    String marcatori(Q q) {
        Map<String, Integer> goals = new LinkedHashMap<>();
        for (Rec m : matchesOf(m -> torneoOf(m).get("id").equals(q.get("idt"))))
            for (String[] e : events(m)) if (e[1].equals("1")) goals.merge(e[2], 1, Integer::sum);
        List<String> order = new ArrayList<>(goals.keySet());
        order.sort(Comparator.comparing((String p) -> -goals.get(p)).thenComparing(p -> byId("players", p).get("name")));
        X x = new X("UTF-8").open("tmw").open("marcatori");
        int pos = 0, last = -1;
        for (int i = 0; i < order.size(); i++) {
            Rec p = byId("players", order.get(i));
            if (goals.get(order.get(i)) != last) pos = i + 1;
            last = goals.get(order.get(i));
            x.open("marcatore").leaf("posizione", pos).leaf("soggetto", p.get("name")).leaf("gol", last)
                    .leaf("squadra", team(p.get("team")).get("name")).leaf("maglietta", teamImg(p.get("team")))
                    .open("giocatore").leaf("thumb", p.get("photo")).close("giocatore").close("marcatore");
        }
        return x.close("marcatori").close("tmw").toString();
    }

    // ---------------------------------------------------------------- live

    Date lastChange(Rec m) {
        List<String[]> ev = events(m);
        return ev.isEmpty() ? when(m.get("date")) : eventTime(m, ev.get(ev.size() - 1)[0]);
    }

    String liveList(Q q) {
        Set<String> teams = q.set("ids"), tornei = q.set("idt");
        String today = fmt("yyyy-MM-dd", new Date(now));
        List<Rec> list = matchesOf(m -> m.has("live")
                && (!q.get("d").equals("1") || fmt("yyyy-MM-dd", when(m.get("date"))).equals(today))
                && (teams.isEmpty() || teams.contains(m.get("team1")) || teams.contains(m.get("team2")))
                && (tornei.isEmpty() || tornei.contains(torneoOf(m).get("id"))));
        X x = new X("UTF-8").open("tmw").open("multilive");
        for (Rec m : page(list, q.num("start", 0), q.num("step", 20))) {
            Rec t = torneoOf(m);
            String[] g = goals(m);
            List<String[]> ev = events(m);
            x.open("live").leaf("id", m.get("live")).leaf("url", m.get("url")).leaf("idtorneo", t.get("id")).leaf("torneo", t.get("name"))
                    .leaf("data_partita", iso(m, "date")).leaf("data_ultima_modifica", fmt(ISO, lastChange(m)))
                    .leaf("diretta", m.num("state", 0) == 1 ? 1 : 0).leaf("titolo", m.get("note")).leaf("idstato", m.num("state", 0))
                    .leaf("stato", status(m));
            for (int side = 1; side <= 2; side++) {
                Rec tm = team(m.get("team" + side));
                x.open("squadra" + side).leaf("squadra", tm.get("name")).leaf("reti", g[side - 1]).leaf("scudetto1", tm.get("thumb"))
                        .opt("scudetto2", tm.get("thumb")).opt("maglia_grande", teamImg(tm.get("id"))).close("squadra" + side);
            }
            x.open("tempo_attuale").leaf("tempo", m.get("period")).leaf("evento_chiave", ev.isEmpty() ? "" : ev.get(ev.size() - 1)[3])
                    .leaf("minuto2", m.get("minute")).leaf("recupero", m.get("extra")).close("tempo_attuale").close("live");
        }
        return x.close("multilive").close("tmw").toString();
    }

    /** One live match; data_live (key events), data_cronaca and data_formazioni ask only for what changed since. */
    String liveMatch(Q q) {
        X x = new X("UTF-8").open("tmw");
        Rec m = load("matches").stream().filter(r -> r.has("live") && r.get("live").equals(q.get("id"))).findFirst().orElse(null);
        if (m == null) return x.close("tmw").toString();
        Date sinceLive = q.get("data_live").isEmpty() ? null : when(q.get("data_live"));
        Date since = q.get("data_cronaca").isEmpty() ? null : when(q.get("data_cronaca"));
        Date sinceForm = q.get("data_formazioni").isEmpty() ? null : when(q.get("data_formazioni"));
        Date kickoff = when(m.get("date")), formTime = new Date(kickoff.getTime() - 3_600_000L);
        Rec t = torneoOf(m);
        String[] g = goals(m);
        List<String[]> ev = events(m);
        x.open("live").leaf("diretta", m.num("state", 0) == 1 ? 1 : 0)
                .leaf("data_ultima_modifica_info", fmt(LIVE, lastChange(m))).leaf("data_ultima_modifica_cronaca", fmt(LIVE, lastChange(m)));
        if (m.has("lineup1")) x.leaf("data_ultima_modifica_formazioni", fmt(LIVE, formTime));
        x.open("tempo_attuale").leaf("descrizione", m.get("period")).leaf("minuto2", m.get("minute")).leaf("recupero", m.get("extra"))
                .close("tempo_attuale").open("info").leaf("titolo", m.get("note")).leaf("pagina", "live/" + m.get("live"))
                .leaf("idstato", m.num("state", 0)).leaf("stato", status(m)).leaf("torneo", t.get("name")).leaf("thumbt", t.get("thumb"))
                .leaf("data_ora", fmt(ISO, kickoff)).leaf("url", m.get("url")).leaf("autore", m.get("author"));
        for (int side = 1; side <= 2; side++) {
            Rec tm = team(m.get("team" + side));
            x.open("squadra" + side).leaf("idsquadra", tm.get("id")).leaf("squadra", tm.get("name")).leaf("allenatore", tm.get("coach"))
                    .leaf("modulo", m.get("formation" + side)).leaf("reti", g[side - 1]).leaf("imgclassifica", tm.get("thumb"))
                    .opt("imgmaglia_grande", teamImg(tm.get("id"))).close("squadra" + side);
        }
        x.open("eventi");
        for (String[] e : ev)
            if ((e[1].equals("1") || e[1].equals("2") || e[1].equals("8")) && (sinceLive == null || eventTime(m, e[0]).after(sinceLive)))
                x.open("evento").leaf("data", fmt(LIVE, eventTime(m, e[0]))).leaf("descrizione", e[3]).close("evento");
        x.close("eventi").close("info").open("cronaca");
        for (String[] e : ev) {
            Date when = eventTime(m, e[0]);
            if (since != null && !when.after(since)) continue;
            Rec pl = byId("players", e[2]);
            x.open("azione").leaf("testo", e[3]).leaf("minuto2", e[0]).leaf("type", e[1]).leaf("idgiocatore", pl.get("id"))
                    .leaf("nome_giocatore", pl.get("name")).leaf("idsquadra", pl.get("team")).leaf("data", fmt(LIVE, when)).close("azione");
        }
        x.close("cronaca");
        if (sinceForm == null || formTime.after(sinceForm))
            for (int side = 1; side <= 2 && m.has("lineup1"); side++) {
                x.open("formazione" + side);
                int pos = 1;
                for (String pid : m.get("lineup" + side).split(",")) {
                    if (pid.isBlank()) continue;
                    Rec pl = byId("players", pid.trim());
                    x.open("giocatore").leaf("idgiocatore", pl.get("id")).leaf("nome", pl.get("name")).leaf("posizione", pos++)
                            .leaf("ruolo", pl.get("role")).leaf("numero", pl.get("number")).opt("thumb2", pl.get("photo")).close("giocatore");
                }
                x.close("formazione" + side);
            }
        return x.close("live").close("tmw").toString();
    }

    // ---------------------------------------------------------------- media

    static boolean tagged(Rec r, String wanted) {
        return wanted.isEmpty() || r.all("tag").stream().anyMatch(t -> t.equalsIgnoreCase(wanted));
    }

    String albums(Q q, String enc) {
        List<Rec> list = load("albums").stream().filter(a -> tagged(a, q.get("taga"))).sorted(byDate("date").reversed())
                .collect(Collectors.toList());
        X x = new X(enc).open("tmw").open("albums");
        for (Rec a : page(list, q.num("start", 0), q.num("step", 20))) {
            long total = load("photos").stream().filter(p -> p.get("album").equals(a.get("id"))).count();
            x.open("album").leaf("id", a.get("id")).leaf("title", a.get("title")).leaf("total", total).leaf("date", iso(a, "date"))
                    .leaf("update", fmt(ISO, when(a.get("update", a.get("date"))))).open("thumbs").leaf("thumb1", a.get("thumb"))
                    .close("thumbs").close("album");
        }
        return x.close("albums").close("tmw").toString();
    }

    String photos(Q q, String enc) {
        Rec album = byId("albums", q.get("ida"));
        List<Rec> list = load("photos").stream().filter(p -> p.get("album").equals(q.get("ida")) && tagged(album, q.get("taga")))
                .collect(Collectors.toList());
        X x = new X(enc).open("tmw").open("photos");
        for (Rec p : page(list, q.num("start", 0), q.num("step", 300))) {
            String img = p.get("image");
            x.open("photo").leaf("id", p.get("id")).leaf("album", album.get("title")).leaf("description", p.get("description"))
                    .open("thumbs").leaf("thumb1", img).leaf("thumb2", img).leaf("thumb3", img).close("thumbs").close("photo");
        }
        return x.close("photos").close("tmw").toString();
    }

    List<Rec> media(String file, Q q) {
        return load(file).stream()
                .filter(r -> q.get("archivio").isEmpty() || r.get("archive").equals(q.get("archivio")))
                .filter(r -> q.get("id_archivio").isEmpty() || r.get("archive_id").equals(q.get("id_archivio")))
                .filter(r -> q.get("ida").isEmpty() || r.get("ida").equals(q.get("ida")))
                .filter(r -> tagged(r, q.get("tagm")))
                .sorted(byDate("date").reversed()).collect(Collectors.toList());
    }

    String videos(Q q) {
        X x = new X("UTF-8").open("tmw").open("media");
        for (Rec v : page(media("video", q), q.num("start", 0), q.num("step", 20)))
            x.open("video").leaf("id", v.get("id")).leaf("album", v.get("album")).leaf("description", v.get("description"))
                    .leaf("url", v.get("url")).leaf("date", iso(v, "date")).open("thumbs").leaf("thumb1", v.get("thumb"))
                    .close("thumbs").close("video");
        return x.close("media").close("tmw").toString();
    }

    String audios(Q q) {
        X x = new X("UTF-8").open("tmw").open("media");
        for (Rec a : page(media("audio", q), q.num("start", 0), q.num("step", 20)))
            x.open("audio").leaf("id", a.get("id")).leaf("album", a.get("album")).leaf("description", a.get("description"))
                    .leaf("url", a.get("url")).leaf("date", iso(a, "date")).leaf("durata", a.num("duration", 0))
                    .open("thumbs").leaf("thumb1", a.get("thumb")).close("thumbs").close("audio");
        return x.close("media").close("tmw").toString();
    }

    // ---------------------------------------------------------------- radio

    static Set<Integer> days(String spec) {
        Set<Integer> s = new TreeSet<>();
        for (String part : spec.split(",")) {
            String[] r = part.trim().split("-");
            if (r[0].isEmpty()) continue;
            for (int d = Integer.parseInt(r[0].trim()); d <= Integer.parseInt(r[r.length - 1].trim()); d++) s.add(d);
        }
        return s;
    }

    static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 ... Sunday 7
    }

    /** type=palinsesto&idg=1..7 (Monday 1): that day's programmes, with their podcast counts. */
    String radio(Q q) {
        int day = q.num("idg", today());
        List<Rec> list = load("radio").stream()
                .filter(p -> q.get("radio").isEmpty() || p.get("radio").isEmpty() || p.get("radio").equals(q.get("radio")))
                .filter(p -> days(p.get("days", "1-7")).contains(day))
                .sorted(Comparator.comparing(p -> p.get("start"))).collect(Collectors.toList());
        X x = new X("UTF-8").open("tmw").open("palinsesto");
        for (Rec p : list) {
            long podcasts = p.get("ida").isEmpty() ? 0 : load("audio").stream().filter(a -> a.get("ida").equals(p.get("ida"))).count();
            x.open("programma").leaf("titolo", p.get("title")).leaf("descrizione", p.get("description"))
                    .leaf("descrizione_lunga", p.get("long_description")).leaf("ora_inizio", p.get("start")).leaf("ora_fine", p.get("end"))
                    .leaf("ida", p.get("ida")).opt("thumb", p.get("thumb")).leaf("podcast", podcasts)
                    .leaf("replica", p.get("replica", "0")).close("programma");
        }
        return x.close("palinsesto").close("tmw").toString();
    }

    // ---------------------------------------------------------------- push and banner

    String availables(Q q) {
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec s : load("subscriptions"))
            if (s.get("type").equals(q.get("type"))) groups.computeIfAbsent(s.get("group"), k -> new ArrayList<>()).add(s);
        X x = new X("UTF-8").open("tcc").open("gruppi");
        groups.forEach((name, list) -> {
            x.open("gruppo").leaf("nome", name).open("notifiche");
            for (Rec s : list)
                x.open("notifica").leaf("nome", s.get("name")).leaf("tipi", s.get("types")).leaf("thumb", s.get("thumb"))
                        .leaf("desc", s.get("desc")).close("notifica");
            x.close("notifiche").close("gruppo");
        });
        return x.close("gruppi").close("tcc").toString();
    }

    /** The configuration JSON, zones kept by device (istablet); "false" when the folder has none. */
    String banner(Q q) {
        List<Rec> recs = load("banner");
        if (recs.isEmpty()) return "false";
        String device = q.get("istablet").equals("true") ? "tablet" : "phone";
        Rec top = recs.stream().filter(r -> !r.has("zone")).findFirst().orElse(new Rec());
        StringBuilder b = new StringBuilder("{\"tcc\":{\"data\":").append(js(top.get("data", fmt(LIVE, new Date()))));
        for (String k : new String[]{"seriale", "cmp", "accept-or-pay"}) if (top.has(k)) b.append(',').append(js(k)).append(':').append(js(top.get(k)));
        if (top.has("sdk"))
            b.append(",\"sdk\":").append(top.all("sdk").stream().map(s -> js(s.split("\\s+")[0]) + ":" + jsPairs(s.replaceFirst("^\\S+", "")))
                    .collect(Collectors.joining(",", "{", "}")));
        b.append(",\"zone\":[");
        String sep = "";
        for (Rec z : recs) {
            if (!z.has("zone") || !(z.get("device").isEmpty() || z.get("device").equals(device))) continue;
            b.append(sep).append("{\"zona\":{\"codice\":").append(js(z.get("zone")));
            for (String k : new String[]{"frequency_cap", "size", "position"}) if (z.has(k)) b.append(',').append(js(k)).append(':').append(js(z.get(k)));
            if (z.has("backup")) b.append(",\"backup\":{\"network\":").append(jsPairs(z.get("backup"))).append('}');
            b.append(",\"networks\":").append(z.all("network").stream().map(n -> "{\"network\":" + jsPairs(n) + "}")
                    .collect(Collectors.joining(",", "[", "]"))).append("}}");
            sep = ",";
        }
        return b.append("]}}").toString();
    }
}
