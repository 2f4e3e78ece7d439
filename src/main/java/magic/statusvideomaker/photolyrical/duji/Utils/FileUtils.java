/*
 * Reads a whole text file into a single string.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static String readTextFile(String filePath) {

        try (InputStream in = new FileInputStream(new File(filePath))) {
            // The reader uses the platform default charset, and readLine drops line endings, so
            // the lines are joined with no separator.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String aux = "";
            while ((aux = reader.readLine()) != null) {
                builder.append(aux);
            }
            return builder.toString();
        }
        catch (Throwable thr){
            // not handled
        }
        // Any failure, including a missing file, returns an empty string, which callers cannot
        // tell apart from an empty file.
        return "";
    }



}
