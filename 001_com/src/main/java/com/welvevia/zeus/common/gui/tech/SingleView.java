/*
 * Lays out a base panel that shows an XML tree in a scroll pane beneath a small header naming a
 * file and its last-modified date. setFile is left to subclasses. The package-level setters fill
 * the header, setTreeData hands content to the tree, and addSubInfoPanel adds a third header row.
 * setLoadError reuses the date label to show an error in red. Deactivation clears the tree and
 * asks the JVM for a garbage collection.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class SingleView extends JPanel implements Activateable
{
     /**
      * Shared by every instance and loaded during class initialization, so a missing Res bundle
      * surfaces as an error when the class first loads rather than at a later lookup.
      */
     static ResourceBundle res = 
          ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");

     static final Logger logger = Logger.getLogger(SingleView.class);

     private XmlTree xmlTree;
     private BorderLayout borderLayout1 = new BorderLayout();
     private WelveviaScrollPane treeScroll = new WelveviaScrollPane();
     private JPanel infoPanel = new JPanel();
     private JLabel dteLastMod = new JLabel();
     private JLabel lastMod = new JLabel();
     private JLabel name = new JLabel();
     private JLabel fileName = new JLabel();


     private GridBagLayout gridBagLayout1 = new GridBagLayout();

     /**
      * If building the tree or the layout throws, the exception is logged and the panel stays as
      * far as construction got.
      */
     public SingleView()
     {
          super();
          try
          {
               xmlTree = new XmlTree();
               jbInit();
          }
          catch (Exception ex)
          {
               logger.error("Parsing options xml", ex);
          }
     }

     public final void setTreeData(Object treeData)
     {
          xmlTree.setTree(treeData);
     }

     /**
      * infoPanel is a two-column grid. Row 0 holds the File Name caption and the name label, row 1
      * holds the Last Modified caption and the date label, and row 2 is left for addSubInfoPanel.
      * The 5-pixel top and bottom insets on the Last Modified caption space row 1 from its
      * neighbours.
      */
     private void jbInit()
     {
          this.setLayout(borderLayout1);
          lastMod.setText(res.getString("Last_Modified_"));
          fileName.setText(res.getString("File_Name_"));
          name.setToolTipText("");
          dteLastMod.setToolTipText("");

          infoPanel.setLayout(gridBagLayout1);
          infoPanel.add(fileName,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
               GridBagConstraints.WEST, GridBagConstraints.NONE,
               new Insets(0, 0, 0, 0), 0, 0));
          infoPanel.add(name,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
               new Insets(0, 0, 0, 0), 0, 0));
          infoPanel.add(lastMod,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
               GridBagConstraints.WEST, GridBagConstraints.NONE,
               new Insets(5, 0, 5, 0), 0, 0));
          this.add(treeScroll, BorderLayout.CENTER);
          treeScroll.setViewportView(xmlTree);
          this.add(infoPanel,  BorderLayout.NORTH);
          infoPanel.add(dteLastMod,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
     }

     public abstract void setFile(File file) ;

     /**
      * setLoadError may have turned the date label red, so its colour is reset to the name label's
      * before a date is shown.
      */
     void setLastModified(String lastModofied)
     {
          dteLastMod.setForeground(name.getForeground());
          dteLastMod.setText(lastModofied.toString());
     }

     void setFileName(String fileName)
     {
          this.name.setText(fileName);
     }

     /**
      * Places the panel in column 0 of row 2, below the Last Modified row. A second call adds
      * another component at the same cell rather than replacing the first one.
      */
     final void addSubInfoPanel(JPanel subInfoPanel)
     {
          this.infoPanel.add(subInfoPanel,   new GridBagConstraints(0, 2
               ,1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
     }

     /**
      * Uses the same label as the date, so an error and a date never show together, and the next
      * setLastModified call restores the normal colour.
      */
     void setLoadError(String error)
     {
          dteLastMod.setForeground(Color.red);
          dteLastMod.setText(error);
     }


     public void activate()
     {
     }

     public void deactivate()
     {
          // Clearing the tree drops its content while the view is hidden. System.gc only requests
          // a collection, which the JVM may ignore.
          xmlTree.clearTree();
          System.gc();
     }


}
