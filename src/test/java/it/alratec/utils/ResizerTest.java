/*
 * Runs Resizer.main on a folder with a width of 100 and checks that each picture gets a thumbnail
 * of that width with its aspect ratio kept, while an earlier thumbnail is not resized again.
 */
package it.alratec.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResizerTest {

    @Test
    void writesThumbnailsOfTheGivenWidth(@TempDir Path dir) throws Exception {
        // 400 by 200 scales to 100 by 50; the square 300 picture scales to 100 wide.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("a.png").toFile());
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("b.png").toFile());
        // beside them a subfolder, a text and the thumbnail of an earlier run, which are left alone
        Files.createDirectory(dir.resolve("old"));
        Files.writeString(dir.resolve("notes.txt"), "not a picture");
        // A file already named thumbnail. must not yield thumbnail.thumbnail.c.png.
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("thumbnail.c.png").toFile());

        Resizer.main(new String[] { dir.toString(), "100" });

        BufferedImage a = ImageIO.read(new File(dir.toFile(), "thumbnail.a.png"));
        BufferedImage b = ImageIO.read(new File(dir.toFile(), "thumbnail.b.png"));
        assertEquals(100, a.getWidth());
        assertEquals(50, a.getHeight());
        assertEquals(100, b.getWidth());
        assertFalse(new File(dir.toFile(), "thumbnail.thumbnail.c.png").exists());
    }
}
