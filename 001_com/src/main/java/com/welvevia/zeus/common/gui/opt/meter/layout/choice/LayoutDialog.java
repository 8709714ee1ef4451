/*
 * Asks the user for a panel grid of 2 or 3 rows by 4 or 6 columns, and for the height in rows of
 * one meter block. A caller opens it with the five-argument setVisible, which preselects the radio
 * buttons from the current layout, disables block heights that would run past the last row,
 * disables the column choices when blocks span rows, and then blocks while the modal dialog is
 * shown. After OK, Cancel or closing the window, the caller reads isOK and the three getters. Item
 * listeners on the row buttons keep the block height within the chosen row count, using the panel
 * row stored in blockPanelRowIndex.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout.choice;

import com.welvevia.gui.ParentFrameHolder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LayoutDialog extends JDialog {
    /**
     * Set true only by OK, and reset at the start of each five-argument setVisible call, so a
     * dialog reused after an earlier OK reports false when cancelled.
     */
    private boolean ok = false;
    private JPanel colPanel = new JPanel();
    private JPanel rowPanel = new JPanel();
    private GridBagLayout mainLayout = new GridBagLayout();
    private JPanel blockHeightPanel = new JPanel();
    private JLabel instructionsLabel = new JLabel();
    private JLabel warningLabel = new JLabel();
    private JPanel labelPanel = new JPanel();
    private GridLayout labelLayout = new GridLayout();
    private JLabel warningLabelCont = new JLabel();
    private JRadioButton fourColsRB = new JRadioButton();
    private JRadioButton sixColsRB = new JRadioButton();
    private GridLayout colPanelLayout = new GridLayout();
    private ButtonGroup colGroup = new ButtonGroup();
    private ButtonGroup rowsGroup = new ButtonGroup();
    private JRadioButton threeRowsRB = new JRadioButton();
    private JRadioButton twoRowsRB = new JRadioButton();
    private GridLayout rowPanelLayout = new GridLayout();
    private ButtonGroup blockHeightGroup = new ButtonGroup();
    private JRadioButton threeBlocksRB = new JRadioButton();
    private JRadioButton twoBlocksRB = new JRadioButton();
    private JRadioButton oneBlockRB = new JRadioButton();
    private GridLayout blockHeightLayout = new GridLayout();
    private JPanel buttonPanel = new JPanel();
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private TitledBorder colBorder;
    private TitledBorder rowBorder;
    private TitledBorder blockBorder;
    private JLabel infoLabel = new JLabel();
    private JPanel warningPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    /**
     * Row of the edited block within the panel; initBlockHeight writes it on each showing and the
     * three-rows listener reads it to decide whether a 3-high block fits.
     */
    private int blockPanelRowIndex = 0;

    public LayoutDialog() {
        // The dialog is modal, so showing it does not return until one of the handlers hides it.
        super(ParentFrameHolder.instance().getMainFrame(), "Layout", true);
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        this.setTitle("");
        this.setSize(450, 350);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        colBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Set Number of Cols");
        rowBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Set Number of Rows");
        blockBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Set Height of the Block");
        this.getContentPane().setLayout(mainLayout);
        instructionsLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        instructionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        instructionsLabel.setText("Change the Layout of the Panel.");
        warningLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        warningLabel.setText("Warning any changes to the number of rows or columns will ");
        warningLabelCont.setFont(new Font("Dialog", Font.BOLD, 12));
        warningLabelCont.setText("result in existing meters being removed");
        labelPanel.setLayout(labelLayout);
        labelLayout.setColumns(1);
        labelLayout.setHgap(5);
        // Zero rows with one column lets GridLayout add as many rows as there are labels, stacking
        // them vertically.
        labelLayout.setRows(0);
        labelLayout.setVgap(5);
        colPanel.setLayout(colPanelLayout);
        colPanelLayout.setColumns(1);
        colPanelLayout.setRows(2);
        threeRowsRB.setText("3 Rows");
        threeRowsRB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                threeRowsRB_itemStateChanged(e);
            }
        });
        twoRowsRB.setText("2 Rows");
        twoRowsRB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                twoRowsRB_itemStateChanged(e);
            }
        });
        rowPanel.setLayout(rowPanelLayout);
        rowPanelLayout.setColumns(1);
        rowPanelLayout.setRows(2);
        threeBlocksRB.setText("3 rows high");
        twoBlocksRB.setText("2 rows high");
        oneBlockRB.setText("1 row high");
        blockHeightPanel.setLayout(blockHeightLayout);
        blockHeightLayout.setColumns(1);
        blockHeightLayout.setRows(3);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        colPanel.setBorder(colBorder);
        rowPanel.setBorder(rowBorder);
        blockHeightPanel.setBorder(blockBorder);
        infoLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
        warningPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(5);
        // GridBag rows: 0 holds the instruction and info text across both columns, 1 holds the
        // column and row choices side by side, 2 the block height, 3 the warning and 4 the
        // buttons.
        this.getContentPane().add(colPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
        this.getContentPane().add(rowPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
        this.getContentPane().add(blockHeightPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5), 0, 0));
        this.getContentPane().add(labelPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        labelPanel.add(instructionsLabel, null);
        labelPanel.add(infoLabel, null);
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        colPanel.add(fourColsRB, null);
        colPanel.add(sixColsRB, null);
        // Each ButtonGroup allows at most one selected choice per setting, and the getters count
        // any state other than the first button as the other value.
        colGroup.add(fourColsRB);
        colGroup.add(sixColsRB);
        rowPanel.add(twoRowsRB, null);
        rowPanel.add(threeRowsRB, null);
        rowsGroup.add(twoRowsRB);
        rowsGroup.add(threeRowsRB);
        blockHeightPanel.add(oneBlockRB, null);
        blockHeightPanel.add(twoBlocksRB, null);
        blockHeightPanel.add(threeBlocksRB, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        this.getContentPane().add(warningPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        warningPanel.add(warningLabel, null);
        warningPanel.add(warningLabelCont, null);

        blockHeightGroup.add(oneBlockRB);
        blockHeightGroup.add(twoBlocksRB);
        blockHeightGroup.add(threeBlocksRB);
        fourColsRB.setText("4 columns");
        sixColsRB.setText("6 columns");
    }


    /**
     * Any numRows other than 2 preselects three rows. Row and column buttons are set before
     * initBlockHeight because selecting a row button fires its item listeners, which change the
     * block-height selection and enabled states; initBlockHeight then sets both from the given
     * values.
     */
    public void setVisible(int numRows, int numCols, int blockHeight, int rowIndex, boolean blocksSpanning) {
        ok = false;
        if (numRows == 2) {
            twoRowsRB.setSelected(true);
        } else {
            threeRowsRB.setSelected(true);
        }
        // Example: numCols 8 preselects four columns, so getNumCols later returns 4, not 8, unless
        // the user changes it.
        if (numCols == 4 || numCols == 8) {
            fourColsRB.setSelected(true);
        } else {
            sixColsRB.setSelected(true);
        }
        initBlockHeight(blockHeight, rowIndex, numRows);
        initAvailableChoices(blocksSpanning);
        super.setVisible(true);
    }

    private void initAvailableChoices(boolean blocksSpanning) {
        // When blocks span rows, both column buttons are disabled and the info label explains why;
        // otherwise the label is emptied so text from an earlier showing does not remain.
        fourColsRB.setEnabled(!blocksSpanning);
        sixColsRB.setEnabled(!blocksSpanning);
        if (blocksSpanning) {
            infoLabel.setText("The meters must all be the same height to change the number of Cols");
        } else {
            infoLabel.setText("");
        }
    }


    /**
     * Example: rowIndex 4 with numRows 3 gives panel row 1; 1 + 1 = 2 is below 3, so 2 high stays
     * enabled, while 1 + 2 = 3 reaches 3, so 3 high is disabled. With numRows 2 and panel row 0,
     * only 1 high and 2 high stay enabled.
     */
    private void initBlockHeight(int blockHeight, int rowIndex, int numRows) {
        if (blockHeight == 1) {
            oneBlockRB.setSelected(true);
        } else if (blockHeight == 2) {
            twoBlocksRB.setSelected(true);
        } else {
            threeBlocksRB.setSelected(true);
        }

        // row indices of 3 and above are reduced by 3 to give the row within the panel,
        // then heights that would run past the last row are disabled
        int panelRowIndex = rowIndex;
        // All three are re-enabled first because an earlier showing or the row listeners may have
        // disabled them.
        oneBlockRB.setEnabled(true);
        twoBlocksRB.setEnabled(true);
        threeBlocksRB.setEnabled(true);
        if (rowIndex >= 3) {
            panelRowIndex = rowIndex - 3;
        }
        blockPanelRowIndex = panelRowIndex;

        if (panelRowIndex + 1 >= numRows) {
            twoBlocksRB.setEnabled(false);
        }

        if (panelRowIndex + 2 >= numRows) {
            threeBlocksRB.setEnabled(false);
        }
    }

    /**
     * Runs on both select and deselect of the two-rows button. No 3-high block fits in two rows,
     * so a 3-high choice drops to 2 high and 3 high is disabled. When the user switches from two
     * to three rows, ButtonGroup delivers this deselect event before the three-rows select event,
     * so the three-rows handler can re-enable 3 high afterwards; when switching the other way,
     * this handler runs last and undoes any promotion to 3 high.
     */
    void twoRowsRB_itemStateChanged(ItemEvent e) {
        if (threeBlocksRB.isSelected()) {
            twoBlocksRB.setSelected(true);
        }
        threeBlocksRB.setEnabled(false);
    }

    /**
     * Selecting 3 rows turns a 2-high choice into 3 high when a 3-high block fits below the
     * meter's row; it also fires on deselect.
     */
    private void threeRowsRB_itemStateChanged(ItemEvent e) {
        // Example: a block in panel row 0 gives 0 + 2 = 2, which is below 3, so 3 high is enabled;
        // in panel row 1, 1 + 2 = 3, so nothing changes.
        if (blockPanelRowIndex + 2 < 3) {
            threeBlocksRB.setEnabled(true);
            if (twoBlocksRB.isSelected()) {
                threeBlocksRB.setSelected(true);
            }
        }
    }

    /**
     * Closing the window counts as Cancel.
     */
    private void this_windowClosing(WindowEvent e) {
        ok = false;
        this.setVisible(false);
    }

    private void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        this.setVisible(false);
    }

    /**
     * Calls JDialog's one-argument setVisible, not the five-argument overload, which ends the
     * caller's modal wait.
     */
    private void okButton_actionPerformed(ActionEvent e) {
        ok = true;
        this.setVisible(false);
    }

    /**
     * Reflects the radio buttons even after Cancel, so only isOK tells whether the user confirmed.
     */
    public int getNumRows() {
        int numRows;
        if (twoRowsRB.isSelected()) {
            numRows = 2;
        } else {
            numRows = 3;
        }

        return numRows;
    }

    public int getNumCols() {
        int numCols;
        if (fourColsRB.isSelected()) {
            numCols = 4;
        } else {
            numCols = 6;
        }

        return numCols;
    }

    /**
     * Any state other than one or two high, including no selection, maps to 3.
     */
    public int getBlockHeight() {
        int blockHeight;
        if (oneBlockRB.isSelected()) {
            blockHeight = 1;
        } else if (twoBlocksRB.isSelected()) {
            blockHeight = 2;
        } else {
            blockHeight = 3;
        }

        return blockHeight;
    }

    public boolean isOK() {
        return ok;
    }

}
