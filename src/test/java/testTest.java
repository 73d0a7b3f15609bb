/*
 * Checks the exact text that test.main prints, carriage return included, by capturing standard
 * output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class testTest {
    @Test
    void printsTheLineWithACarriageReturnBeforeB() throws IOException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            test.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests printing to the real console even when main
            // throws.
            System.setOut(stdout);
        }
        assertEquals("ddddddddddddddddda\rb", printed.toString());
    }
}
