/*
 * Wraps two choosers: a JFileChooser filtered to .mem files for opening and saving, and a
 * DirectoryChooser for picking a folder. The directory chooser carries the shared HistoryPane from
 * MemorySelectionDlg as its accessory and listener, so directories visited there are recorded and
 * can be jumped back to. Each public dialog method blocks until the user closes it and returns the
 * chosen path as a String, or null when the dialog is cancelled or closed.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.DirectoryChooser;

import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

public class MemFileDlg {

	  //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation
    private    JFileChooser     fileChooser = new JFileChooser();
    
    private DirectoryChooser dirChooser;
    
    
    private JPanel           panel = new JPanel();
    private JTextArea text = new JTextArea();
    
    private HistoryPane history;
    
  public MemFileDlg() {
  
	  this("c:\\Windows\\Desktop");   		//$NON-NLS-1$  
    }
  
  /**
   * The given path sets both the initial selection and the start directory of the file chooser.
   */
  public MemFileDlg(String thePath) {
	  
	  File dir = new File(thePath);
	  fileChooser.setSelectedFile(dir);
	  fileChooser.setCurrentDirectory(dir);
	  
	  // The history pane is a single shared instance, so every dialog shows the same history and
	  // starts from its last selected directory.
	  history  = MemorySelectionDlg.gethistoryPane();
	  
	  if (history.getLastSelectedDirector() == null) {
		  dirChooser = new DirectoryChooser(dir);
	  }
	  else {
		  File last = history.getLastSelectedDirector();
		  dirChooser = new DirectoryChooser(last);
	  }	 	 	  
	    dirChooser.setCurrentDirectory(dir);
	    dirChooser.setAccessory(history);
	    // Registering the pane as a listener lets it record each directory change, and gives it
	    // the chooser it moves when a history entry or its home button is picked.
	    dirChooser.addPropertyChangeListener(history);
	    jbInit();
	  
  }
   
   
   
   
    
    private void jbInit() {  	
    	    	
    fileChooser.setApproveButtonText(res.getString("OK")); //$NON-NLS-1$
    fileChooser.setApproveButtonMnemonic(res.getString("single_char_1").charAt(0)); //$NON-NLS-1$
    
    panel.add(text);
    fileChooser.setAccessory(panel);              
    
}
    
/**
 * Adds a filter that accepts only .mem files and folders to the file chooser, described with the
 * localised text plus "mem)".
 */
private void filter()
{
    ExtensionFileFilter eff = new ExtensionFileFilter();
    
    eff.addExtension("mem"); //$NON-NLS-1$
    
    eff.setDescription(res.getString("State_memory_")+"mem"+")");     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
   
    fileChooser.addChoosableFileFilter(eff);
}
   
   /**
    * 
    * Invoke the string chooser GUI, return a string
    */
   
   public String saveFile(String title)
   {
       String str = new String();
              
      // The save dialog has no parent component, so the look and feel decides where it appears.
      fileChooser.setDialogTitle(title);
      
      filter();
      
      int result = fileChooser.showSaveDialog(null);
      
      switch (result) 
      {
      case JFileChooser.APPROVE_OPTION :
          File theFile = new File("f"); //$NON-NLS-1$
          theFile = fileChooser.getSelectedFile();
          str = theFile.toString();     
          break;
          
        case JFileChooser.CANCEL_OPTION :
          str = null;
          break;
        default: str = null;  
	  }

      // The extension is appended only when the name does not already end in .mem.
      if (null != str && !str.toLowerCase().endsWith(".mem")) str = suffix(str);      //$NON-NLS-1$
      
      // A cancelled or closed dialog returns null, which also skips the suffix check above.
      return str;
   		
   }

   /**
    * Limits selection to files only, so a directory cannot be returned as the file to open.
    */
   public String openFile(String title)
   {
       String str = new String();
              
      fileChooser.setDialogTitle(title);
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      
      filter();
      
      int result = fileChooser.showOpenDialog(null);
      
      switch (result) 
      {
      case JFileChooser.APPROVE_OPTION :
          File theFile = new File("f"); //$NON-NLS-1$
          theFile = fileChooser.getSelectedFile();
          str = theFile.toString();     
          break;
          
        case JFileChooser.CANCEL_OPTION :
          str = null;
          break;
        default: str = null;
	  }
      
      return str;
   		
   }
   
   /**
    * Bring up a GUI element that lets the user select a directory.  Return the 
    * directory to the caller.
    * 
    * @param title - the title of the dialog
    * @return selected directory as a String object reference.
    */
   public String getDirectory(String title)
   {
       String str = new String();
              
      dirChooser.setDialogTitle(title);
     
      // The dialog is parented to the application's main frame, and on approval returns the
      // directory the DirectoryChooser reports.
      int result = dirChooser.showOpenDialog(ParentFrameHolder.instance().getMainFrame());
     
      switch (result) 
      {
        case JFileChooser.APPROVE_OPTION :
          str = dirChooser.getSelectedDirectory();
          break;
          
        case JFileChooser.CANCEL_OPTION :
          str = null;
          break;
        default: str = null;
	  }
      
      return str;
   		
   }
   
   /**
    * Appends the extension without checking the name: "backup" becomes "backup.mem".
    */
   public String suffix(String input)
   {
       return new String(input+"."+"mem");  //$NON-NLS-1$ //$NON-NLS-2$
       
   } 
   
   /**
    * Changes only the file chooser's start directory; the directory chooser is unaffected.
    */
   public void setPath(String path)
   {
       File dir = new File(path);
       fileChooser.setCurrentDirectory(dir);
   }
   

    /**
     * Extensions are stored lower-cased as map keys, so a lookup is a case-insensitive set
     * membership test.
     */
    public class ExtensionFileFilter extends FileFilter {
        private String description;
        private Hashtable filters = null;
         
        public ExtensionFileFilter() {
            
            this.filters = new Hashtable();
            this.setDescription(res.getString("undefined")); //$NON-NLS-1$
            this.setDescription(""); //$NON-NLS-1$
        }
       
        public void addExtension(String extension) {
            
            filters.put(extension.toLowerCase(), this);
        }
        
        public String getDescription() { 
            return description; 
        }
        
        public void setDescription(String description) {
            this.description = description; 
        }
        
        
        public boolean accept(File f) {
            if(f != null) {
                // Folders are always accepted so the user can still browse through them while the
                // filter is active.
                if(f.isDirectory()) { 
                    return true; 
                }
                
                String extension = getExtension(f);
                if( extension != null && ( filters.get(getExtension(f)) != null )) 
                    return true;
            }
            
            return false;
        }
        
        protected String getExtension(File f) {
            
            if(f != null) {
                String filename = f.getName();
                // Takes the text after the last dot: "Data.MEM" gives "mem". A leading dot
                // (".mem", i is 0) or a trailing dot ("a.", i is length minus 1) gives null, and
                // the file is rejected.
                int i = filename.lastIndexOf('.');
                if(i>0 && i<filename.length()-1)
                    return filename.substring(i+1).toLowerCase();
            };
            
            return null;
        }
  }     
}
