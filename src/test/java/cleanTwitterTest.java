/*
 * Runs cleanTwitter end to end on temporary folders and compares its output file as a set, so line
 * order is not checked. The second test also passes a folder of gzip dumps, which must first be
 * decompressed into the first folder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class cleanTwitterTest {
    @TempDir
    Path dir;

    /**
     * Builds one tweet as a single JSON line. The text is inserted unescaped, so callers write
     * escapes such as \\/ themselves; tags is the joined body of the hashtags array, or empty for
     * none.
     */
    static String tweet(String text, String tags, String lang) {
        return "{\"id\":1,\"text\":\"" + text + "\",\"source\":\"web\",\"entities\":{\"hashtags\":[" + tags
                + "],\"symbols\":[]},\"lang\":\"" + lang + "\"}";
    }

    static String tag(String text) {
        return "{\"text\":\"" + text + "\",\"indices\":[0,1]}";
    }

    static final String KEPT = tweet("Loving the #Sun at https:\\/\\/t.co\\/abc with @Bob_1 today",
            tag("Sun") + "," + tag("Beach"), "en");
    static final String CLEANED = "sun,beach\tloving the  at !urlwith @user today";
    static final String MONDAY = tweet("Rainy #Monday again for all of us", tag("Monday"), "en");
    static final String MONDAY_CLEANED = "monday\trainy  again for all of us";

    @Test
    void writesKeptEnglishTweetsAndSkipsALineThatFails() throws IOException {
        Path raw = Files.createDirectory(dir.resolve("raw"));
        // Of this dump only KEPT may come out; the retweet, tagless, Spanish, bare-tag and
        // tag-plus-URL tweets are all expected to be dropped.
        Files.write(raw.resolve("dump"), List.of(KEPT,
                tweet("RT @x: same #Sun thing here", tag("Sun"), "en"),
                tweet("no tags at all here", "", "en"),
                tweet("Hola #Sol amigos mios", tag("Sol"), "es"),
                tweet("#ab", tag("ab"), "en"),
                tweet("#Sun https:\\/\\/t.co\\/x", tag("Sun"), "en")));
        Files.write(raw.resolve(".DS_Store"), List.of(tweet("a hidden file is read", tag("mac"), "en")));
        // The first line has no text field; MONDAY after it must still be written, so one failing
        // line does not stop the rest.
        Files.write(raw.resolve("broken"), List.of("{\"id\":9,\"lang\":\"en\"}", MONDAY));
        Path out = dir.resolve("out");

        cleanTwitter.main(new String[] {raw.toString(), out.toString()});

        assertEquals(Set.of(CLEANED, MONDAY_CLEANED), new HashSet<>(Files.readAllLines(out)));
    }

    @Test
    void decompressesEachGzipDumpIntoTheFolderThenCleansThem() throws IOException {
        Path zipped = Files.createDirectory(dir.resolve("zipped"));
        Path unzipped = Files.createDirectory(dir.resolve("unzipped"));
        String[] dumps = {KEPT, MONDAY};
        for (int n = 0; n < dumps.length; n++)
            try (OutputStream gz = new GZIPOutputStream(Files.newOutputStream(zipped.resolve("dump" + n + ".gz")))) {
                gz.write((dumps[n] + "\n").getBytes());
            }
        Files.write(zipped.resolve("notes.txt"), List.of("not gzip"));
        // count is static and keeps rising across main calls in one JVM, so the decompressed names
        // are read from its value before this run.
        int first = cleanTwitter.count;
        Path out = dir.resolve("out");

        cleanTwitter.main(new String[] {unzipped.toString(), out.toString(), zipped.toString()});

        Set<String> decompressed = new HashSet<>();
        for (int n = first; n < first + 2; n++)
            decompressed.addAll(Files.readAllLines(unzipped.resolve("unzippedData" + n)));
        assertEquals(Set.of(KEPT, MONDAY), decompressed);
        // Exactly two files shows notes.txt, which is not gzip, was not written here.
        assertEquals(2, unzipped.toFile().list().length);
        assertEquals(Set.of(CLEANED, MONDAY_CLEANED), new HashSet<>(Files.readAllLines(out)));
    }
}
