/*
 * Runs toCsv on a folder holding a tab-separated output file and checks the three files it writes:
 * one CSV row per tag, a count per tag, and the tag list.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class toCsvTest {
    @TempDir
    Path dir;

    @Test
    void writesOneRowPerTagAndTheCountOfEachTag() throws IOException {
        Files.write(dir.resolve("output"), List.of("sun,beach\tloving it", "no tab here", "sun\tsunny day",
                "two\ttabs\there", "rain\tsay \"hi\", all"));

        toCsv.main(new String[] {dir.toString()});

        // The lines with no tab and with two tabs yield no rows; text holding quotes or commas is
        // quoted, with inner quotes doubled.
        assertEquals(List.of("sun,,loving it", "beach,,loving it", "sun,,sunny day",
                "rain,,\"say \"\"hi\"\", all\""),
                Files.readAllLines(dir.resolve("output.csv")));
        List<String> classData = Files.readAllLines(dir.resolve("classData"));
        assertEquals(Set.of("2\tsun", "1\tbeach", "1\train"), new HashSet<>(classData));
        List<String> tags = new ArrayList<>();
        for (String line : classData)
            tags.add(line.split("\t")[1]);
        // classes.txt must list the tags in the same order as classData, whose own order is not
        // fixed.
        assertEquals(tags, Files.readAllLines(dir.resolve("classes.txt")));
    }
}
