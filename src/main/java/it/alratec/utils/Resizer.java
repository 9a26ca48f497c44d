package it.alratec.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.name.Rename;

public class Resizer {

    public static void main(String[] args) {
        try {
            
            // Help is printed when there are no arguments; with only one argument, reading args[1]
            // throws an exception that the IOException catch does not handle.
            if (args.length==0 || args[0].equals("--help")) {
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
            
            // Resizes every file in the folder to the given pixel width, keeping the aspect ratio.
            // Each output is written as PNG next to its source with a "thumbnail." name prefix.
            Thumbnails.of(new File(directory).listFiles())
                .width(Integer.parseInt(dimensione))
                .outputFormat("png")
                .toFiles(Rename.PREFIX_DOT_THUMBNAIL);
        } catch (IOException ex) {
            Logger.getLogger(Resizer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
