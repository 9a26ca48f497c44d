/*
 * Checks that FileUtils, loaded from a copy of its class files under a folder named with a space,
 * lists only the png pictures of its resource folder, in name order.
 */
package it.alratec.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    /** The program's classes installed under a folder with a space in its name list their pictures. */
    @Test
    void listsThePicturesOfAFolderUnderAPathWithASpace(@TempDir Path dir) throws Exception {
        // own is the folder holding the compiled FileUtils class.
        Path classes = dir.resolve("Play book"), own = Path.of(FileUtils.class.getResource("FileUtils.class").toURI()).getParent();
        Files.createDirectories(classes.resolve("it/alratec/utils"));
        Files.createDirectories(classes.resolve("pictures"));
        for (String name : new String[] {"FileUtils.class", "FileUtils$FileFilterExt.class"}) {
            Files.copy(own.resolve(name), classes.resolve("it/alratec/utils/" + name));
        }
        Files.createFile(classes.resolve("pictures/b.png"));
        Files.createFile(classes.resolve("pictures/a.png"));
        Files.createFile(classes.resolve("pictures/a.txt"));
        // loads FileUtils from the copy, and finds its own resource there too
        ClassLoader installed = new URLClassLoader(new URL[] {classes.toUri().toURL()}, FileUtils.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : name.startsWith(FileUtils.class.getName()) ? findClass(name) : super.loadClass(name, resolve);
            }

            @Override
            public URL getResource(String name) {
                return findResource(name);
            }
        };
        Object fileUtils = installed.loadClass(FileUtils.class.getName()).getConstructor().newInstance();

        // b.png is created before a.png and a.txt sits beside them, yet the result is a.png then
        // b.png.
        assertArrayEquals(new String[] {"a.png", "b.png"}, (String[]) fileUtils.getClass().getMethod("load", String.class).invoke(fileUtils, "pictures"));
    }
}
