import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class cleanTwitterTest {
    @TempDir
    Path dir;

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

    @Test
    void writesKeptEnglishTweetsAndDiscardsAFileThatFails() throws IOException {
        Path raw = Files.createDirectory(dir.resolve("raw"));
        Files.write(raw.resolve("dump"), List.of(KEPT,
                tweet("RT @x: same #Sun thing here", tag("Sun"), "en"),
                tweet("no tags at all here", "", "en"),
                tweet("Hola #Sol amigos mios", tag("Sol"), "es"),
                tweet("#ab", tag("ab"), "en"),
                tweet("#Sun https:\\/\\/t.co\\/x", tag("Sun"), "en")));
        Files.write(raw.resolve(".DS_Store"), List.of(tweet("a hidden file is read", tag("mac"), "en")));
        Files.write(raw.resolve("broken"), List.of("{\"id\":9,\"lang\":\"en\"}"));
        Path out = dir.resolve("out");

        cleanTwitter.main(new String[] {raw.toString(), out.toString()});

        assertEquals(List.of(CLEANED), Files.readAllLines(out));
    }
}
