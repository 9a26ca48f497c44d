/*
 * Lists the PNG file names in a folder resolved against the classpath root, whether the classes
 * run from a jar or from a directory on disk. It finds the URI of its own class file and branches
 * on the scheme. Inside a jar, it opens or reuses a zip file system and walks one level.
 * Otherwise, it cuts the path at the package root and lists the folder with an extension filter.
 * Any failure is logged at debug level and ends as a null result instead of a thrown exception.
 */
package it.alratec.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Stream;

public class FileUtils {
    
    /**
     * Returns bare file names, not paths. The disk branch sorts them; the jar branch keeps walk
     * order and accepts any path containing ".png", not only names ending with it.
     */
    public String[] load (String directory) {
         String[] ret = null;
         try {
            URI path=null;

            // The resource is checked first because calling toURI on a null URL would throw; the
            // exception thrown here is caught by the last handler.
            if (getClass().getResource("FileUtils.class") == null){
                LogUtils.getLogger().error("Error: "+getClass().getResource("FileUtils.class"));
                throw new Exception("Impossibile caricare: .");
            }
            path = getClass().getResource("FileUtils.class").toURI();
            LogUtils.getLogger().debug("Path: "+path.toString()+" Scheme: "+path.getScheme());
            
            if (path.getScheme().equals("jar")) {
                FileSystem fileSystem =null;
                try {
                    LogUtils.getLogger().debug("getFileSystem");
                    // getFileSystem throws when no file system is open for this jar URI, and
                    // newFileSystem then creates one. That file system is not closed here, so
                    // later calls reuse it.
                    fileSystem = FileSystems.getFileSystem(path);
                } catch (Exception e) {
                    LogUtils.getLogger().debug("newFileSystem");
                    fileSystem = FileSystems.newFileSystem(path,Collections.<String,String>emptyMap());
                }
                Path myPath = fileSystem.getPath(directory);
                // A depth of 1 yields the folder itself plus its direct children; the folder entry
                // is dropped by the ".png" test.
                Stream<Path> walk = Files.walk(myPath, 1);
                LogUtils.getLogger().debug("walk: "+walk.toString());
                Vector<String> listV = new Vector<>();
                Iterator<Path> it = walk.iterator();
                while (it.hasNext()) {
                    Path fAppo =it.next();
                    if (fAppo.toString().indexOf(".png")!=-1) {
                        LogUtils.getLogger().debug("File: "+fAppo.toString());
                        LogUtils.getLogger().debug("Obj:"+fAppo.getFileName().toString());
                        listV.add(fAppo.getFileName().toString());
                    }
                }
                String[] list = new String[listV.size()];
                ret = listV.toArray(list);
            }else {
                // Cuts the decoded URI path at the package root to get the classpath base and
                // appends the folder. For example, "file:/my%20app/classes/it/alratec/utils/FileUtils.class"
                // becomes "/my app/classes/" plus the directory.
                String strPath = path.getPath().split("/it/alratec")[0]+"/"+directory;
                LogUtils.getLogger().debug("File: "+strPath);
                File f = new File(strPath);
                FilenameFilter ff = new FileFilterExt("png");
                // If the folder is missing, list returns null and Arrays.sort throws, so the
                // generic handler logs the error and the method returns null.
                String[] list = f.list(ff);
                Arrays.sort(list);
                ret= list;

            }
            
        } catch (FileNotFoundException e) {
            LogUtils.getLogger().debug("Can't find properties  "+directory+" file FileNotFoundException. " + e.getMessage(), e);
        } catch (IOException e) {
            LogUtils.getLogger().debug("Can't find properties "+directory+"  file IOException. " + e.getMessage(), e);
        } catch (Exception e) {
            LogUtils.getLogger().debug("Can't find properties "+directory+" file Exception. " + e.getMessage(), e);
        }
        return ret;
    }
    
    /**
     * The leading dot is added so that "png" matches "a.png" but not "apng". Matching is
     * case-sensitive, so "A.PNG" is skipped.
     */
    class FileFilterExt implements FilenameFilter {
        String ext;

        public FileFilterExt(String ext) {
            this.ext = "." + ext;
        }

        @Override
        public boolean accept(File f, String name) {
            return name.endsWith(ext);
        }
    }
}
