/*
 * Converts the tab-separated output of the tweet cleaner into CSV and class lists. It reads
 * dataDirectory/output, where each line holds comma-separated tags, a tab, then the text. Each tag
 * yields one CSV row in output.csv, and a map counts rows per tag. After reading, every tag is
 * written with its count to classData, and alone to classes.txt.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class toCsv {
    /**
     * Maps each tag to the number of rows written for it; the map is emptied while the class files
     * are written.
     */
    static HashMap<String, Integer> classes = new HashMap<>();
    static String dataDirectory = "/Users/sampleuser/Documents/MLFromLargeDataset/805/characterConvolutional/Crepe_v2/data/ourData";
    public static void main (String[] args) throws IOException{
        if (args.length>0)
            dataDirectory = args[0];
        File file = new File(dataDirectory + "/output");
        BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
        BufferedWriter twitterWriter = new BufferedWriter(
                new FileWriter(dataDirectory + "/output.csv"));
        BufferedWriter classWriter = new BufferedWriter(
                new FileWriter(dataDirectory + "/classData"));
        BufferedWriter writeclass = new BufferedWriter(
                new FileWriter(dataDirectory + "/classes.txt"));

        String inputString = null;
        while ((inputString = bufferedReader.readLine()) != null) {
            try {
                String[] parts = inputString.split("\\t");
                String[] tags = parts[0].split(",");
                // Lines that do not split into exactly two parts are skipped, such as a text
                // holding a tab or a line with nothing after the tab.
                if (parts.length==2) {
                    for (int i = 0; i < tags.length; i++) {
                        // Writes one row per tag: the tag, an empty field, then the text,
                        // quoted where it holds a comma or a quote.
                        twitterWriter.write(tags[i] + ",," + StringEscapeUtils.escapeCsv(parts[1]));
                        twitterWriter.newLine();

                        // For the tags "ai,ml,ai" the first tag gets a count of 2, one per row
                        // written.
                        if (classes.containsKey(tags[i]))
                            classes.put(tags[i], classes.get(tags[i]) + 1);
                        else
                            classes.put(tags[i], 1);
                    }
                }
            }
            catch(Exception e){
                // A failing line is echoed with its stack trace, and reading goes on with the next
                // line.
                System.out.println(inputString);
                e.printStackTrace();
            }

        }

        // HashMap order is unspecified, but both class files are written in the same pass, so
        // their lines match one to one.
        Iterator it = classes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            classWriter.write(pair.getValue() + "\t" + pair.getKey());
            classWriter.newLine();
            writeclass.write((String) pair.getKey());
            writeclass.newLine();
            it.remove(); // avoids a ConcurrentModificationException
        }
        // Every writer is flushed before any stream is closed.
        twitterWriter.flush();
        classWriter.flush();
        writeclass.flush();
        bufferedReader.close();
        twitterWriter.close();
        classWriter.close();
        writeclass.close();
    }
}
