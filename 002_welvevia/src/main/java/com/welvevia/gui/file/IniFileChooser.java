package com.welvevia.gui.file;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class IniFileChooser extends JFileChooser {
    /** Extension used for CFG file */
    public static final String INI = "ini";

    /** Extension used for net file */
    public static final String NET = "net";

    private String desc;

    public IniFileChooser(String ext){
        desc = ext;
        // Keeps the default accept-all filter as well.
        addChoosableFileFilter(new CfgFileFilter(ext));
    }

    /** Only allows only directories and files of the right type to be selected */
    private class CfgFileFilter extends FileFilter{

        private final String EXT;

        public CfgFileFilter(String ext){
            EXT = ext;
        }

        public String getDescription(){
            return EXT;
        }

        public boolean accept(File f){
            boolean acceptFile = false;
            if (f.isDirectory()){
                acceptFile = true;
            }
            else {
                // Extensions are lower-cased before comparison, so "INI" and "ini" both match when
                // ext is lower case.
                acceptFile = EXT.equals(getExtension(f));
            }
            return acceptFile;
        }

    }


    private String getExtension(File f){
        String extension = null;
        if (f != null){
            String filename = f.getName();
            int dotIndex = filename.lastIndexOf('.');
            // Needs a dot that is neither first nor last, so ".ini" and "name." count as having no
            // extension.
            if (dotIndex > 0 & dotIndex < filename.length()-1){
                extension = filename.substring(dotIndex+1).toLowerCase();
            }
        }
        return extension;
    }

    /** Returns the selected file, adding on the selected extension if the user omitted it */
    public File getSelectedFileWithExtension(){
        File f = getSelectedFile();
        // Throws NullPointerException if nothing is selected.
        if (getExtension(f) == null){
            // The given extension is appended only when the name has none, so "a.txt" keeps
            // ".txt".
            f = new File(f.getPath()+"."+desc);
        }
        return f;
    }

}
