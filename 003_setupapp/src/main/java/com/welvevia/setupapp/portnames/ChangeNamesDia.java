package com.welvevia.setupapp.portnames;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.setupapp.IODesc;
import com.welvevia.setupapp.IODoc;
import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * "Change Labels from File" dialog of the Inputs and Outputs tabs. The file the user picks holds
 * port labels in the suite's ini form: "User label" and "Description" under [Input n] or
 * [Output n], as a setup.ini holds them. The table shows the new values beside the current ones;
 * OK writes the ticked kinds into the ports of the current document.
 */
public class ChangeNamesDia extends JDialog
{
    private static final Logger logger = Logger.getLogger(ChangeNamesDia.class);

    /** The ports the dialog relabels, with the ini heading prefix of their entries. */
    public enum PortType
    {
        INPUT("Input "), OUTPUT("Output ");

        private final String heading;

        PortType(String heading)
        {
            this.heading = heading;
        }
    }

    private static final String[] COLUMNS = {"Port", "User Label", "New User Label", "Description", "New Description"};

    private PortType portType;
    private IODoc doc;
    /** One row per port found in the file: port index, new user label, new description. */
    private List<Object[]> rows = new ArrayList<Object[]>();
    private JLabel fileLabel = new JLabel();
    private JCheckBox labelsBox = new JCheckBox("Change user labels", true);
    private JCheckBox descBox = new JCheckBox("Change descriptions", true);

    private AbstractTableModel model = new AbstractTableModel()
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return COLUMNS.length;
        }

        public String getColumnName(int col)
        {
            return COLUMNS[col];
        }

        public Object getValueAt(int row, int col)
        {
            Object[] r = rows.get(row);
            IODesc port = doc.getDescs()[(Integer) r[0]];
            switch (col)
            {
                case 0: return port.getDefaultLabel();
                case 1: return port.getUserLabel();
                case 2: return r[1];
                case 3: return port.getDescription();
                default: return r[2];
            }
        }
    };

    public ChangeNamesDia(PortType portType)
    {
        super(ParentFrameHolder.instance().getMainFrame(), "Change Labels from File", true);
        this.portType = portType;

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JButton openBtn = new JButton("Open File...");
        top.add(openBtn);
        top.add(fileLabel);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton okBtn = new JButton("OK");
        JButton cancelBtn = new JButton("Cancel");
        bottom.add(labelsBox);
        bottom.add(descBox);
        bottom.add(okBtn);
        bottom.add(cancelBtn);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);

        openBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openFile();
            }
        });
        okBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                apply();
                setVisible(false);
            }
        });
        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
    }

    /**
     * Sets the document whose ports are relabelled and clears any file loaded before.
     */
    public void setCurrent(IODoc doc)
    {
        this.doc = doc;
        rows.clear();
        fileLabel.setText("No file loaded");
        model.fireTableDataChanged();
    }

    private void openFile()
    {
        JFileChooser chooser = new JFileChooser();
        try
        {
            chooser.setCurrentDirectory(new File(PathIni.instance().getCustPath()));
        }
        catch (Exception e)
        {
            logger.warn("No customer path", e);
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            load(chooser.getSelectedFile());
        }
    }

    /**
     * Reads the labels of every non-empty port that has an entry in the file; a label is cut to 6
     * and a description to 32 characters, as the table editors allow.
     */
    void load(File file)
    {
        rows.clear();
        IniFile ini = new IniFile();
        try
        {
            if (ini.loadText(file.getPath()))
            {
                IODesc[] ports = doc.getDescs();
                for (int i = 0; i < ports.length; i++)
                {
                    String heading = portType.heading + i;
                    String type = ports[i].getType().toString();
                    if (type.equals("Empty") || type.equals("GBit") || !ini.headingExists(heading))
                    {
                        continue;
                    }
                    String label = ini.getValue(heading, "User label");
                    String desc = ini.getValue(heading, "Description");
                    if (label != null && label.trim().length() == 0)
                    {
                        label = null;   // a blank label is not valid
                    }
                    if (label != null || desc != null)
                    {
                        rows.add(new Object[] {i, cut(label, 6), cut(desc, 32)});
                    }
                }
                fileLabel.setText(file.getPath() + ": " + rows.size() + " ports");
            }
            else
            {
                fileLabel.setText("Cannot open " + file.getPath());
            }
        }
        catch (Exception e)
        {
            logger.error("Cannot read labels from " + file, e);
            fileLabel.setText("Cannot read " + file.getPath());
        }
        model.fireTableDataChanged();
    }

    private static String cut(String s, int max)
    {
        return (s == null || s.length() <= max) ? s : s.substring(0, max);
    }

    /**
     * Writes the new labels and/or descriptions into the document's ports; as in the port table,
     * the right half of a stereo pair takes the values of its left half, and a label that a port
     * already has is refused.
     */
    void apply()
    {
        IODesc[] ports = doc.getDescs();
        for (Object[] r : rows)
        {
            int i = (Integer) r[0];
            int last = ports[i].getAssociation() == 0 ? i + 1 : i;
            String label = labelsBox.isSelected() ? (String) r[1] : null;
            if (label != null && !doc.isUniqueLabel(label))
            {
                logger.warn("User label already exists! " + label + " not given to " + ports[i].getDefaultLabel());
                label = null;
            }
            for (int k = i; k <= last; k++)
            {
                if (label != null)
                {
                    ports[k].setUserLabel(label);
                }
                if (descBox.isSelected() && r[2] != null)
                {
                    ports[k].setDescription((String) r[2]);
                }
            }
        }
    }
}
