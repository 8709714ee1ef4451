package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Details of the memory file selected in a RestoreDlg table: file, memory number, label,
 * description, and the desk and software that saved it. Blank when no file is selected.
 */
public class RestoreInfoPanel extends JPanel {

    /**
     * The order here sets the index each value uses in setRestoreData.
     */
    private static final String[] NAMES = {"File:", "Memory:", "Label:", "Description:", "Desk:", "Saved by:"};

    private JLabel[] values = new JLabel[NAMES.length];

    public RestoreInfoPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        for (int i = 0; i < NAMES.length; i++) {
            // Names sit in column 0 at their natural width; values in column 1 take all the extra
            // width.
            add(new JLabel(NAMES[i]), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
            // A single space keeps each row at full height before any file is shown.
            values[i] = new JLabel(" ");
            add(values[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * @param data the file to show, or null to blank the panel
     */
    public void setRestoreData(RestoreData data) {
        // Entries left null are shown as blank.
        String[] text = new String[NAMES.length];
        if (data != null) {
            // getPCHeader must not return null for a file, since isFeV2 is called on its result.
            MemoryHeader header = data.getPCHeader();
            text[0] = data.getFilename();
            text[1] = String.valueOf(data.getOrigMemoryNumber());
            text[2] = data.getShortDesc();
            text[3] = data.getLongDesc();
            // files from the old front end carry no desk or version details
            if (header.isFeV2()) {
                text[4] = header.getDeskLabel() + " (" + header.getDeskId() + ")";
                text[5] = "front end " + header.getReleaseVer() + ", memory version "
                        + header.getMemoryVersion();
            }
        }
        for (int i = 0; i < values.length; i++) {
            // a single space keeps the row height when there is no text
            values[i].setText(text[i] == null || text[i].length() == 0 ? " " : text[i]);
        }
    }
}
