/*
 * Extends an ini file chooser to browse network device files. A filter lists directories and files
 * named with twelve digits and a four-character ending, and an accessory panel beside the file
 * list shows details of the selected file. The accessory registers itself as a property listener
 * on the chooser. Each change of selected file either clears its read-only fields or fills them
 * with the size, the modification time and values from the DEVICE section of the ini. The same
 * static filter decides both what is listed and what the accessory reads.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.file.IniFileChooser;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

public class NetworkIniFileChooser extends IniFileChooser
{

    /**
     * Seven column headings, filled in order by the static block below; the first heading is
     * blank.
     */
    private static final String[] FILEVIEW_COLNAMES = new String[7];
    static
    {
        int index = 0;
        FILEVIEW_COLNAMES[index++] = "";
        FILEVIEW_COLNAMES[index++] = "Name";
        FILEVIEW_COLNAMES[index++] = "Type";
        FILEVIEW_COLNAMES[index++] = "Address 1";
        FILEVIEW_COLNAMES[index++] = "Address 2";
        FILEVIEW_COLNAMES[index++] = "Modified";
        FILEVIEW_COLNAMES[index++] = "Size";
    }

    /**
     * One filter instance shared by every chooser and by the accessory.
     */
    private static final FileFilter mainFilter = new FileFilter()
    {

        public boolean accept(java.io.File pathname)
        {
            // Directories are accepted so the user can move through folders.
            boolean retValue = pathname.isDirectory(); //accept all directories
            String name = pathname.getName();
            // Twelve digits plus a four-character ending is sixteen characters, so a name such as
            // "123456789012.ini" passes and "12345.ini" does not.
            if (name.length() == 16 && name.matches("[0-9]{12}.ini"))
            {
                retValue = true;
            }

            return retValue;
        }

        public String getDescription()
        {
            return "Network Device Files";
        }
    };


    /**
     * Header-only model: it reports the seven columns but always zero rows and null cells.
     */
    class NetworkFileViewTableModel extends WelveviaTableModel
    {

        public int getRowCount()
        {
            return 0;
        }

        public int getColumnCount()
        {
            return FILEVIEW_COLNAMES.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return null;  
        }  

        public String getColumnName(int column)
        {  
            return FILEVIEW_COLNAMES[column];  
        }
    }

        private JWelveviaTable fileTable;

        public NetworkIniFileChooser()
        {
            super("ini");
            // The accessory registers itself with the chooser in its own constructor, so passing
            // this is all the wiring it needs.
            setAccessory(new NetConfigAccessory(this));
            // Makes the device-file filter the active one when the chooser opens.
            setFileFilter(mainFilter);
        }

    /**
     * Return the main filter used to locate the files
     * @return mainFilter
     */
    public FileFilter getMainFilter(){
        return mainFilter;
    }



    public class NetConfigAccessory extends JComponent
        implements PropertyChangeListener
    {

        private final  JFileChooser chooser;
        private final static int NC_ACCESSORY_WIDTH      = 225;
        private final static int NC_ACCESSORY_HEIGHT     = 200;
        private final static int NC_ACCESSORY_LABELSIZE  = 75;
        private final static int NC_ACCESSORY_VERTGAP    = 2;


        private JLabel iconLabel = new JLabel();

        private JTextField nameField = new LabelTextField();

        private JLabel boxTypeLabel = new JLabel("Box Type");
        private JTextField boxTypeField = new LabelTextField();

        private JLabel ip1Label = new JLabel("IP Address 1");
        private JTextField ip1Field = new LabelTextField();
        private JLabel ip2Label = new JLabel("IP Address 2");
        private JTextField ip2Field = new LabelTextField();

        private JLabel ioInLabel    = new JLabel("Input Ports");
        private JTextField ioInField = new LabelTextField();
        private JLabel ioOutLabel   = new JLabel("Output Ports");
        private JTextField ioOutField = new LabelTextField();

        private JLabel modDateLabel = new JLabel("Modified");
        private JTextField modDateField = new LabelTextField();

        private JLabel  sizeLabel = new JLabel("Size");
        private JTextField sizeField = new LabelTextField();


        public NetConfigAccessory(final JFileChooser fileChooser)
        {
            this.chooser = fileChooser;
            fileChooser.addPropertyChangeListener(this);

            setPreferredSize(new Dimension(NC_ACCESSORY_WIDTH , NC_ACCESSORY_HEIGHT));
            this.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                                              new EmptyBorder(5, 2, 5, 2)));

            JPanel labelPanel = new JPanel();
            JPanel textPanel = new JPanel();

            setLayout(new BorderLayout(10, 3));
            add(labelPanel,BorderLayout.WEST);
            add(textPanel, BorderLayout.CENTER);

            // Both panels use an eight-row grid, so the n-th label lines up with the n-th field,
            // and the adds below must stay in the same order in both panels; the first row pairs
            // the file's icon with its name.
            labelPanel.setLayout(new GridLayout(8,1,5,3));
            textPanel.setLayout(new GridLayout(8,1,5,3));

            labelPanel.add(iconLabel);
            labelPanel.add(boxTypeLabel);
            labelPanel.add(ip1Label);
            labelPanel.add(ip2Label);
            labelPanel.add(ioInLabel);
            labelPanel.add(ioOutLabel);
            labelPanel.add(modDateLabel);
            labelPanel.add(sizeLabel);

            textPanel.add(nameField);
            textPanel.add(boxTypeField);
            textPanel.add(ip1Field);
            textPanel.add(ip2Field);
            textPanel.add(ioInField);
            textPanel.add(ioOutField);
            textPanel.add(modDateField);
            textPanel.add(sizeField);

        }


        public void propertyChange(PropertyChangeEvent evt)
        {
            String changeName = evt.getPropertyName();
            // Every chooser property change arrives here; only a change of selected file updates
            // the panel.
            if (changeName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {


                File file = (File)evt.getNewValue();

                iconLabel.setIcon(chooser.getIcon(file));
                // Null, directories and files the filter rejects clear every text field, so
                // details of the previous selection are removed.
                if (file == null || !file.isFile() || (!mainFilter.accept(file)))
                {
                    nameField.setText("");
                    boxTypeField.setText("");
                    ip1Field.setText("");
                    ip2Field.setText("");
                    modDateField.setText("");
                    ioInField.setText("");
                    ioOutField.setText("");
                    sizeField.setText("");

                } else
                {
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    // Integer division truncates: a 1,500-byte file shows "1 KB" and any file
                    // under 1024 bytes shows "0 KB".
                    sizeField.setText(nf.format(file.length() / 1024L) + " KB");

                    DateFormat dtef = DateFormat.getDateTimeInstance();
                    // Uses the default locale's date-time style.
                    modDateField.setText(dtef.format(new Date(file.lastModified())));

                    // Size and date are set before the ini is read, so they still show if reading
                    // fails; on an ini or I/O error the stack trace is printed and nothing is
                    // shown to the user.
                    try
                    {
                        DefaultIniFile deviceIni = new DefaultIniFile(file);
                        IniFile inifile = deviceIni.getIniFile();
                        nameField.setText(inifile.getValue("DEVICE",
                                                             "name"));

                        boxTypeField.setText(inifile.getValue("DEVICE",
                                                              "Box Type"));

                        ip1Field.setText(inifile.getValue("DEVICE",
                                                               "ip port1"));
                        ip2Field.setText(inifile.getValue("DEVICE",
                                                               "ip port2"));

                        ioInField.setText(inifile.getValue("DEVICE",
                                                            "input port count"));
                        ioOutField.setText(inifile.getValue("DEVICE",
                                                             "output port count"));


                    } catch(IniFileException ex)
                    {
                        ex.printStackTrace();
                        
                    } catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }

            }

        }
        /**
         * Read-only text field with the button-panel background, so values look like labels but
         * can still be selected.
         */
        class LabelTextField extends JTextField
        {
            public LabelTextField()
            {
                super();
                setEditable(false);
                setBackground(DeskColours.BTN_PANEL_BG);
            }
        }

    }

}
