/*
 * Builds the record files that ApiStandIn serves: tournaments, groups, teams, players and matches,
 * each a text of blank-line-separated "key: value" records. write stores all five through put,
 * which overwrites one name.txt file in UTF-8. The StandIn rule calls write on a new temporary
 * directory, starts ApiStandIn on it before each test, and afterwards stops it and deletes the
 * directory. The team names, scores and zone colours asserted in ClassificaActivityTest and
 * GironeActivityTest all come from these texts.
 */
package com.tcc.android.common.tccdb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.rules.ExternalResource;

import stub.ApiStandIn;

/**
 * Test data for the API stand-in: two tournaments, three groups (gironi), five teams (one without a thumb) and a few
 * matches, written as the stand-in's record files into a folder the test owns.
 */
public final class TccdbData {

    private TccdbData() {
    }

    public static final String TOURNAMENTS = ""
            + "id: 10\nname: Lega Alfa\nseason: 2025/2026\ncompetition: 1\nnation: ITA\ncolor: 0000FF\nthumb: https://tmw.photos.v1.media-api.example/t10.png\n\n"
            + "id: 20\nname: Coppa Beta\nseason: 2025/2026\ncompetition: 2\nnation: ITA\ncolor: FF9900\nthumb: https://tmw.photos.v1.media-api.example/t20.png\n";

    /**
     * Girone A holds what ClassificaActivityTest asserts: "zone" lines give a position range, a
     * colour and a label, and the "penalty" line gives a team, the points taken away and a reason,
     * which turns Cometa's 0 into -2.
     */
    public static final String GIRONI = ""
            + "id: 100\ntournament: 10\ngroup: 1\ngroup_name: Stagione regolare\nname: Girone A\ncode: a\nphase: 1\n"
            + "zone: 1-1 | 00AA00 | Promozione\nzone: 3-3 | CC0000 | Retrocessione\npenalty: t3 | 2 | Ritardo nei pagamenti\n\n"
            + "id: 101\ntournament: 10\ngroup: 1\ngroup_name: Stagione regolare\nname: Girone B\ncode: b\nphase: 1\n\n"
            + "id: 200\ntournament: 20\ngroup: 2\ngroup_name: Fase finale\nname: Finale\ncode: unico\nstandings: 0\nar: 0\n";

    /**
     * Cometa (t3) is the team without a thumb.
     */
    public static final String TEAMS = ""
            + "id: t1\nname: Aurora\nthumb: https://tmw.photos.v1.media-api.example/t1.png\n\nid: t2\nname: Borea\nthumb: https://tmw.photos.v1.media-api.example/t2.png\n\nid: t3\nname: Cometa\n\nid: t4\nname: Delta\nthumb: https://tmw.photos.v1.media-api.example/t4.png\n\nid: t5\nname: Eco\nthumb: https://tmw.photos.v1.media-api.example/t5.png\n";

    public static final String PLAYERS = ""
            + "id: p1\nname: Amato\nteam: t1\nphoto: https://tmw.photos.v1.media-api.example/p1.png\n\n"
            + "id: p2\nname: Bruno\nteam: t2\nphoto: https://tmw.photos.v1.media-api.example/p2.png\n";

    /** Girone A: one played match (2-1) and two to play, one of them with a live page; Girone B: one played; the final: one to play. */
    public static final String MATCHES = ""
            + "id: 1001\ngirone: 100\nround: 1\ndate: today-2 15:00\nteam1: t1\nteam2: t2\nstate: 2\n"
            + "event: 30 | 1 | p1 | Gol\nevent: 60 | 1 | p2 | Gol\nevent: 80 | 1 | p1 | Gol\n\n"
            + "id: 1002\ngirone: 100\nround: 2\ndate: today+3 21:00\nteam1: t2\nteam2: t3\nstate: 0\n"
            + "document: Comunicato ufficiale | https://tmw.photos.v1.media-api.example/doc.pdf\n\n"
            + "id: 1003\ngirone: 100\nround: 2\ndate: today+3 18:00\nteam1: t3\nteam2: t1\nstate: 0\nlive: 501\n\n"
            + "id: 1101\ngirone: 101\nround: 1\ndate: today-1 20:00\nteam1: t4\nteam2: t5\nstate: 2\ngoals1: 1\ngoals2: 1\n\n"
            + "id: 2001\ngirone: 200\nround: 1\ndate: today+3 20:45\nteam1: t1\nteam2: t4\nstate: 0\n";

    /** Writes the data set into dir and returns dir. */
    public static File write(File dir) throws IOException {
        // All five files are written before ApiStandIn starts on the folder.
        put(dir, "tournaments", TOURNAMENTS);
        put(dir, "gironi", GIRONI);
        put(dir, "teams", TEAMS);
        put(dir, "players", PLAYERS);
        put(dir, "matches", MATCHES);
        return dir;
    }

    /** Replaces one record file of the data set (the stand-in reads it anew on each request). */
    public static void put(File dir, String name, String records) throws IOException {
        // Replaces the whole file rather than appending, so one call swaps a data set completely.
        Files.write(new File(dir, name + ".txt").toPath(), records.getBytes(StandardCharsets.UTF_8));
    }

    /** JUnit rule: the data set in a fresh folder, served by an API stand-in for the test's length. */
    public static final class StandIn extends ExternalResource {
        public File dir;
        public ApiStandIn api;

        @Override
        protected void before() throws Throwable {
            // A new, uniquely named directory for each test keeps tests from seeing each other's
            // files.
            dir = Files.createTempDirectory("tccdb").toFile();
            api = new ApiStandIn(write(dir)).start();
        }

        @Override
        protected void after() {
            // The feed is stopped before its folder is deleted.
            api.stop();
            // Reverse order puts each file ahead of its parent directory, so a directory is empty
            // when its turn comes; each delete's result is ignored.
            try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(dir.toPath())) {
                s.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            } catch (IOException e) {
                // a temporary folder left behind is harmless
            }
        }
    }
}
