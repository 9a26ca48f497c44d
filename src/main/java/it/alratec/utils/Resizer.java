package it.alratec.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.name.Rename;

public class Resizer {

    public static void main(String[] args) {
        try {
            
            // Help is printed when the width is missing or the directory is not a folder.
            if (args.length<2 || args[0].equals("--help") || !new File(args[0]).isDirectory()) {
            System.out.println("Java Resizer 5-10-2017.");
            System.out.println("");
            System.out.println("java Resizer <directory> <larghezza>");
            System.out.println("java Resizer c:/playbook/immagini 2500");
            System.out.println("");
            System.out.println("Buon lavoro!");
            System.exit(0);
            }
            
            String directory = args[0];
            String dimensione = args[1];
            
            // Resizes every image in the folder to the given pixel width, keeping the aspect ratio;
            // subfolders, other files and the thumbnails of an earlier run are left out. Each output
            // is written as PNG next to its source with a "thumbnail." name prefix.
            Thumbnails.of(new File(directory).listFiles(f -> f.isFile() && !f.getName().startsWith("thumbnail.")
                    && ImageIO.getImageReadersBySuffix(f.getName().substring(f.getName().lastIndexOf('.') + 1)).hasNext()))
                .width(Integer.parseInt(dimensione))
                .outputFormat("png")
                .toFiles(Rename.PREFIX_DOT_THUMBNAIL);
        } catch (IOException ex) {
            Logger.getLogger(Resizer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
