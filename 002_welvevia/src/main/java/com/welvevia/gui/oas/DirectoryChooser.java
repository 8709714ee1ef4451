/*
 * File chooser for picking a directory. It starts on the given file, lists only directories
 * through DirectoryFilter, and returns the choice as a path string. The filter also watches each
 * file it is asked about: when one lies directly under a different root, it moves the selection to
 * that root.
 */
package com.welvevia.gui.oas;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DirectoryChooser extends JFileChooser {

    public DirectoryChooser(File dir) {
        super();

        setSelectedFile(dir);
        // Files-and-directories mode lets a directory come back as the selected file, while the
        // filter keeps plain files out of the list.
        setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        removeChoosableFileFilter(getAcceptAllFileFilter());
        DirectoryFilter filter = new DirectoryFilter("Directories", this);
        setFileFilter(filter);
        setFileHidingEnabled(true);
    }

    public String getSelectedDirectory() {

        File theFile = getSelectedFile();

        // If the selection is not a directory, the chooser's current directory is returned
        // instead.
        if (!theFile.isDirectory()) {
            theFile = new File(getCurrentDirectory().toString());
        }

        return theFile.toString();
    }

    private static class DirectoryFilter extends FileFilter {

        private String desc; // the description
        private String rootDir;
        private DirectoryChooser dirChooser;

        public DirectoryFilter(String desc, DirectoryChooser dirChooser) {
            this.desc = desc;
            // The root is the first three characters of the selected path, so the selected file
            // must be set, and its path must be at least three characters long.
            this.rootDir = dirChooser.getSelectedFile().getPath().substring(0, 3);
            this.dirChooser = dirChooser;
        }

        public String getDescription() {
            return desc;
        }



        public void displayRootDir(File f) {
            // Compares the first three characters of the path with the stored root.
            String newRootDir = f.getPath().substring(0, 3);

            if (!rootDir.equals(newRootDir)) {
                // Only a file whose parent path is exactly three characters long, one level below
                // a root, switches the chooser to that root.
                if (f.getParent().length() == 3) {
                    rootDir = newRootDir;
                    dirChooser.setSelectedFile(new File(newRootDir));
                }
            }
        }

        /**
         * Only accepts directories, following the user onto a new root drive
         */
        public boolean accept(File f) {
            // accept is called for each file considered for listing, so this side effect runs
            // during listing.
            displayRootDir(f);
            return f.isDirectory();
        }
    }
}
