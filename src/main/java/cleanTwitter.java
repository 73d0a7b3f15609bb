/*
 * Turns raw tweet dumps into tagged training lines. When given a gzip directory, it first
 * decompresses each file into the unzipped directory. It then reads every file there line by line
 * as tweet JSON. For English tweets that are not retweets and have a hashtag, it cuts the text and
 * the hashtag list out by string search, strips the hashtags from the text, masks links and
 * mentions, and writes "tag1,tag2<TAB>text" to one output file. main overrides the static
 * directory fields from its arguments before any work.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang3.StringEscapeUtils;

public class cleanTwitter
{
    static String ZippedDirectory = "/Users/sampleuser/IdeaProjects/twitterFilter/ZippedData";
    static String unzipDirectory = "/Users/sampleuser/IdeaProjects/twitterFilter/testData/unzippedData";
    static String output = "/Users/sampleuser/IdeaProjects/twitterFilter/testData/test";
    /**
     * Suffix for the next decompressed file name; shared across unzip calls and raised only after
     * a file is fully written.
     */
    static int count = 0;
    /**
     * Number of input files read to the end without a file-level error, shown in the progress
     * message.
     */
    static int secCount = 0;
    /**
     * Matches "rt @" or "rt: @" at a word start; it runs on lowercased text, so upper-case markers
     * match too.
     */
    static Pattern retweet = Pattern.compile("\\brt:? @");

    /**
     * Streams one gzip file through a 1 KB buffer into decompressedDirectory/unzippedData<count>,
     * so the first call writes unzippedData0; an I/O error is printed and the counter is left as
     * it was.
     */
    public static void unzip(String compressedFile, String decompressedDirectory) {

        byte[] buffer = new byte[1024];


        try(
            FileInputStream fileIn = new FileInputStream(compressedFile);
    		GZIPInputStream gZIPInputStream = new GZIPInputStream(fileIn);
    		FileOutputStream fileOutputStream = new FileOutputStream(decompressedDirectory + "/unzippedData" + count)){
            int bytes_read;
            while ((bytes_read = gZIPInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bytes_read);
            }
        	gZIPInputStream.close();
            fileOutputStream.close();

            System.out.println("The file was decompressed successfully!");
            count++;
        	}

        catch(IOException ex){
           ex.printStackTrace();
        }
    }


    public static void main(String[] args) throws IOException{
        // Arguments by position: 0 is the unzipped directory, 1 the output file, 2 the gzip
        // directory; decompression runs only when all three are given, otherwise the unzipped
        // directory is read as it stands.
        if (args.length>0){
            unzipDirectory = args[0];
            if (args.length>1) output = args[1]; }
        if (args.length>2){
            ZippedDirectory = args[2];
            File[] zippedFiles = new File(ZippedDirectory).listFiles();
            for (int i = 0; i < zippedFiles.length; i++)
                unzip(zippedFiles[i].getPath(), unzipDirectory);
        }
        File unzipFile = new File(unzipDirectory);
        // Finder metadata files are left out so they are not parsed as tweets.
        File[] unzipFiles = unzipFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.equals(".DS_Store");
            }
        });


	        // One writer serves all input files, so the output holds their lines in the order
	        // listFiles returns the files.
	        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(output));
            for (int i = 0; i < unzipFiles.length; i++){
	            System.out.println("We are processing file" +  secCount + ": " + unzipFiles[i]);
	            String inputString = null;
	            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(unzipFiles[i]))) {
                    while ((inputString = bufferedReader.readLine()) != null) {
                      try {
                        // Only lines whose JSON ends with the English language field are kept; all
                        // others are passed over silently.
                        if (inputString.endsWith("lang\":\"en\"}")){
                            // The escaped newline, tab and return sequences are deleted before
                            // unescaping, so they never become real control characters that would
                            // split a record or clash with the tab separator written below.
                            inputString = inputString.replace("\\n", "");
                            inputString = inputString.replace("\\t", "");
                            inputString = inputString.replace("\\r", "");
                            inputString = StringEscapeUtils.unescapeJava(inputString);
                            inputString = inputString.toLowerCase();
                            // skip past the "text":" key to the start of the tweet text
                            int textB = inputString.indexOf("\"text\":\"")+8;
                            // The search for the closing quote before the "source" key starts at
                            // textB, so only a match after the text start counts.
                            int textE = inputString.indexOf("\",\"source\"", textB);
                            String text = inputString.substring(textB, textE);
                            // Texts under five characters are dropped; continue moves on to the
                            // next line of the file.
                            if  (text.length()<5)
                                continue;
                            // retweets are skipped
                            if  (!retweet.matcher(text).find()){
                                // skip past the "hashtags":[ key to the hashtag entity list
                                int tagsB = inputString.lastIndexOf("\"hashtags\":[") + 12;
                                // Both searches take the last occurrence, so when the JSON nests
                                // tweet objects the final hashtag list is used.
                                int tagsE = inputString.lastIndexOf("],\"symbols\":");

                                String tags = inputString.substring(tagsB, tagsE);
                                // An empty list means the tweet has no label, so the line is
                                // skipped.
                                if (tags.equals(""))
                                    continue;
                                // Drops the outer braces; for
                                // {"text":"ai","indices":[0,3]},{"text":"ml","indices":[4,7]} the
                                // split below yields two entities.
                                tags = tags.substring(1,tags.length()-1);


                                String[] taglist = tags.split("\\},\\{");
                                for (int j = 0; j < taglist.length; j++) {

                                    // strip the leading "text":" of each entity down to the bare tag
                                    int ind = taglist[j].indexOf("\",\"indices\":[");
                                    // For the entity "text":"ai","indices":[0,3], 8 skips the key
                                    // and ind stops at the closing quote, leaving ai.
                                    taglist[j] = taglist[j].substring(8, ind);

                                }

                                for (int j = 0; j < taglist.length; j++) {
                                    // The whole line was lowercased above, so tags match text of
                                    // any original case.
                                    // Only whole tags go: a tag that starts a longer one leaves it whole.
                                    text = text.replaceAll("(?U)#" + Pattern.quote(taglist[j]) + "(?!\\w)", "");
                                }
                                // Each link, with one following whitespace character, becomes the
                                // token !url.
                                text = text.replaceAll("https?:\\S+\\s?", "!url");
                                // Mentions become @user; the # in the class also takes in a
                                // hashtag glued to the name.
                                text = text.replaceAll("@([A-Za-z0-9_#]+)", "@user");
                                // The length is checked again after cleaning and must now be more
                                // than five characters.
                                if (text.length()>5) {
                                for (int j = 0; j < taglist.length; j++) {
                                    if (j == 0)
                                        bufferedWriter.write(taglist[j]);
                                    else
                                        bufferedWriter.write("," + taglist[j]);
                                }
                                    bufferedWriter.write("\t");
                                bufferedWriter.write(text);
                                bufferedWriter.newLine();
                                }

                            }
                        }

                      }
                      catch (Exception e){
                          e.printStackTrace();
                          System.out.println("Something wrong with a line of file " + unzipFiles[i] + ". We are discarding this line." );
                      }
                    }
		    // Pushes this file's lines to the output file before the next file is read.
		    bufferedWriter.flush();
	        }
	        catch (Exception e){
	            e.printStackTrace();
	            // A read error abandons the rest of the file; continue skips the secCount
	            // increment.
	            System.out.println("Something wrong with file " + unzipFiles[i] + ". We are discarding the rest of this file and start processing next one." )      ;
	            continue;            }
                secCount++;
        }
            bufferedWriter.close();
            System.out.println("File cleaning completed!");



    }
}
