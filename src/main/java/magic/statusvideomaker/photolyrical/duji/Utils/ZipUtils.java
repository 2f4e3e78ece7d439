/*
 * Extracts every entry of a zip file into a destination folder, skipping any entry whose resolved
 * path falls outside that folder. Any error is printed and swallowed, so a failed call can leave a
 * partial extraction and gives the caller no signal.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipPath,String destDir){

        try  {

            File destinationFolder = new File(destDir);
            if (!destinationFolder.isDirectory()) {
                destinationFolder.mkdirs();
            }

            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {

                ZipEntry ze;
                int len, size = 1024;
                while ((ze = zis.getNextEntry()) != null) {
                    // destDir is joined without a separator, so it must end with one. For example,
                    // "/a/b" plus "x.txt" becomes "/a/bx.txt", which fails the check below and is
                    // skipped.
                    String filePath = destDir + ze.getName();
                    // Skip entries whose path points outside the destination folder
                    if (!new File(filePath).getCanonicalPath().startsWith(destinationFolder.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File unzipFile = new File(filePath);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        // The archive may list a file without an entry for its folder.
                        new File(filePath).getParentFile().mkdirs();
                        // Passing false opens the file in overwrite mode, replacing any existing
                        // file of the same name.
                        try (FileOutputStream fout = new FileOutputStream(filePath, false)) {
                            byte[] buffer = new byte[size];
                            // zis.read returns -1 at the end of the current entry, so only that
                            // entry's bytes are written, in chunks of up to 1024 bytes.
                            while ((len = zis.read(buffer)) != -1) {
                                fout.write(buffer, 0, len);
                            }
                            zis.closeEntry();
                        }
                    }
                }
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }

    }
}
