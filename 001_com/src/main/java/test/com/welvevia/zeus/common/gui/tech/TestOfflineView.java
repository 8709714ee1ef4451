/*
 * Opens a frame holding only the offline editor view, for manual testing. The constructor sets up
 * basic log4j console logging and registers the frame with ParentFrameHolder as the main frame.
 * Only then does jbInit activate the view and add it to the centre of the content pane.
 */
package test.com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.zeus.common.gui.tech.OfflineEditorView;

import java.awt.BorderLayout;

import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;

/**
 * Shows the offline editor view in a frame of its own for testing.
 */

public class TestOfflineView extends JFrame {
   
   
         
   private OfflineEditorView oeView = new OfflineEditorView();
   
   private BorderLayout borderLayout1 = new BorderLayout();

   public TestOfflineView() {
      BasicConfigurator.configure();
      ParentFrameHolder.instance().setMainFrame(this);
      jbInit();
   }

   private void jbInit() {
      this.getContentPane().setLayout(borderLayout1);
      oeView.activate();
      this.getContentPane().add(oeView,BorderLayout.CENTER);
   }

   public static void main(String[] args){
      JFrame t = new TestOfflineView();
      t.setVisible(true);
   }
}
