package com.welvevia.zeus.common.gui.tech.rawmem;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class RawMemView extends JPanel implements Activateable {
    private static final Logger logger = Logger.getLogger(RawMemView.class);
    private static final String THREE_SPACE = "   ";
    private static final String ONE_SPACE = " ";
    private File currentFile;
    private MemoryHeader memHeader;
    private CoreMemoryHeader coreHeader;
    private byte[] decompressedData;
    private int bytesInCol = 16;
    private JTextArea dataArea = new JTextArea();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ActionButton saveRawButton = new ActionButton();
    private JComboBox memCB = new JComboBox();
    private WelveviaScrollPane dataScrollPane = new WelveviaScrollPane();
    private JLabel bytesInRowLabel = new JLabel();
    private JTextField bytesInRowTF = new JTextField();
    private JPanel bytesInRowPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();

    public RawMemView() {
        jbInit();
    }


    private void jbInit() {
        this.setLayout(gridBagLayout1);
        saveRawButton.setText("Save Raw");
        saveRawButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveRawButton_actionPerformed(e);
            }
        });
        memCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                memCB_itemStateChanged(e);
            }
        });
        dataArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        bytesInRowLabel.setText("Num Of Bytes in Row");
        bytesInRowTF.setText(String.valueOf(bytesInCol));
        bytesInRowTF.setColumns(10);
        bytesInRowTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                bytesInRowTF_keyReleased(e);
            }
        });
        bytesInRowPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        bytesInRowPanel.add(bytesInRowLabel, null);
        bytesInRowPanel.add(bytesInRowTF, null);
        this.add(dataScrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
        this.add(saveRawButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        this.add(memCB, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        this.add(bytesInRowPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        dataScrollPane.setViewportView(dataArea);
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public void setFile(File file) {
        dataArea.setText("");
        currentFile = file;
        try {
            memHeader = new MemoryHeader();
            WelveviaDataInput dis = new WelveviaDataInputStream(new FileInputStream(currentFile));
            memHeader.readMemoryHeader(dis);
            int numBytes = dis.availableBytes();
            byte memData[] = new byte[numBytes];
            dis.readFully(memData);
            dis.close();
            decompressedData = WelveviaDLL.decompress(memData, memData.length, false);
            dis = new WelveviaDataInputStream(new BufferedInputStream
                    (new ByteArrayInputStream(decompressedData)));
            coreHeader = new CoreMemoryHeader();
            coreHeader.readMemoryHeader(dis);
            dis.close();
            displayHeader();
            initCombo();
        }
        catch (IOException ex) {
            logger.error("reading mem file ", ex);
        }
    }

    private void displayHeader() {
        dataArea.append("Version in Core Header: " + coreHeader.getSavedHeaderVersion() + "\n");
        dataArea.append("Number Of Paths: " + coreHeader.getSavedNumberOfPaths() + "\n");
        dataArea.append("Num Types: " + coreHeader.getSavedNumTypes() + "\n");
        dataArea.append("Channel Pack: " + memHeader.getChanPack() + "\n");
        dataArea.append("Desk Id: " + memHeader.getDeskId() + "\n");
        dataArea.append("Desk Label: " + memHeader.getDeskLabel() + "\n");
        dataArea.append("Desk Type: " + memHeader.getDeskType() + "\n");
        dataArea.append("Front End Ver: " + memHeader.getReleaseVer() + "\n");
        dataArea.append("Memory Number: " + memHeader.getMemoryNumber() + "\n");
        dataArea.append("Memory Version: " + memHeader.getMemoryVersion() + "\n");
        dataArea.append("Num Mono Chans: " + memHeader.getNumMonoChans() + "\n");
        dataArea.append("Num Stereo Chans: " + memHeader.getNumStereoChans() + "\n");
        int size = coreHeader.getoffsetList().size();
        for (int index = 0; index < size; index++) {
            int nextIndex = index + 1;
            int offset = (Integer) coreHeader.getoffsetList().get(index);
            int dataSize;
            if (index == size - 1) {
                dataSize = decompressedData.length - offset;
            }
            else {
                int nextOffset = (Integer) coreHeader.getoffsetList().get(nextIndex);
                dataSize = nextOffset - offset;
            }
            dataArea.append(getLabel(index) + " start " + offset + " length " + dataSize + "\n");
        }
        dataArea.setCaretPosition(0);
    }

    private String getLabel(int pos) {
        char[] rawLabel = coreHeader.getShortLabel(pos);
        String label = String.valueOf(rawLabel).trim();
        if (label.indexOf("\u0000") > -1) {
            label = label.substring(0, label.indexOf("\u0000")).trim();
        }
        return label;
    }

    private void initCombo() {
        List offsetList = coreHeader.getoffsetList();
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
        cbModel.addElement(new StateMemHolder(-1, new Integer(0), "DETAILS"));
        int size = offsetList.size();
        for (int index = 0; index < size; index++) {
            String label = getLabel(index);
            StateMemHolder holder = new StateMemHolder(index,
                    (Integer) offsetList.get(index),
                    label);
            cbModel.addElement(holder);
        }
        StateMemHolder all = new StateMemHolder(offsetList.size(), new Integer(0), "ALL DATA");
        cbModel.addElement(all);
        memCB.setModel(cbModel);
        memCB.setSelectedIndex(0);
    }

    private void memCB_itemStateChanged(ItemEvent e) {
        displayRawData();
    }

    private void displayRawData() {
        StateMemHolder selected = (StateMemHolder) memCB.getSelectedItem();
        dataArea.setText("");
        if (selected.getPos() == -1) {
            displayHeader();
        }
        else {
            dataArea.append(getStateText(selected));
        }
        dataArea.setCaretPosition(0);
    }

    private byte[] getMemData(StateMemHolder stateMemHolder) {
        int stateNum = stateMemHolder.getPos();
        int offSet = stateMemHolder.getOffset();
        List offsetList = coreHeader.getoffsetList();
        int endOffset;
        if ((stateNum == offsetList.size() - 1) || (stateNum == offsetList.size())) {
            endOffset = decompressedData.length;
        }
        else {
            endOffset = (Integer) offsetList.get(stateNum + 1);
        }
        int dataLen = endOffset - offSet;
        byte[] data = new byte[dataLen];
        System.arraycopy(decompressedData, offSet, data, 0, dataLen);
        return data;
    }

    private String getPosString(int pos) {
        String hexStr = Integer.toHexString(pos).toUpperCase();
        StringBuffer str = new StringBuffer("00000000");
        str.replace(str.length() - hexStr.length(), str.length(), hexStr);
        return str.toString();
    }

    // hex dump rows: position, hex bytes, then the printable characters
    private String getStateText(StateMemHolder stateMemHolder) {
        byte[] stateData = getMemData(stateMemHolder);
        StringBuffer fullText = new StringBuffer();
        StringBuffer hexBuf = new StringBuffer();
        StringBuffer charBuf = new StringBuffer();
        int offset = stateMemHolder.getOffset();
        int leadingSpace = offset % bytesInCol;
        int posInFile = offset - leadingSpace;
        fullText.append(getPosString(posInFile) + "-");
        for (int index = 0; index < leadingSpace; index++) {
            fullText.append(THREE_SPACE);
            charBuf.append(ONE_SPACE);
            posInFile++;
        }
        for (int index = 0; index < stateData.length; index++) {
            if (posInFile % bytesInCol == 0 && index != 0) {
                fullText.append(hexBuf + THREE_SPACE + ONE_SPACE + charBuf + "\n");
                charBuf = new StringBuffer();
                hexBuf = new StringBuffer();
                fullText.append(getPosString(posInFile) + "-");
            }
            else if (posInFile % (bytesInCol / 2) == 0 && index != 0) {
                hexBuf.append(THREE_SPACE);
                charBuf.append(ONE_SPACE);
            }
            byte byteValue = stateData[index];
            int intVal = (byteValue & 0xFF);
            String hexStr = Integer.toHexString(intVal).toUpperCase();
            hexBuf.append(hexStr.length() < 2 ? "0" + hexStr : hexStr);
            hexBuf.append(ONE_SPACE);
            char myChar = '.';
            if (byteValue >= 32) {
                myChar = (char) byteValue;
            }
            charBuf.append(myChar);
            posInFile++;
        }
        if (hexBuf.length() < bytesInCol) {
            int size = bytesInCol - hexBuf.length();
            for (int index = 0; index < size; index++) {
                if (index % bytesInCol == 0 && index != 0) {
                    hexBuf.append(THREE_SPACE);
                }
                hexBuf.append(THREE_SPACE);
            }
        }
        fullText.append(hexBuf + THREE_SPACE + ONE_SPACE + charBuf + "\n");
        return fullText.toString();
    }

    private class StateMemHolder {
        private Integer offset;
        private String name;
        private int pos;

        public StateMemHolder(int pos, Integer offset, String name) {
            this.pos = pos;
            this.offset = offset;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        public int getOffset() {
            return offset;
        }

        public int getPos() {
            return pos;
        }
    }

    private void saveRawButton_actionPerformed(ActionEvent e) {
        String rawFileName = currentFile.getPath() + ".raw";
        File file = new File(rawFileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(decompressedData);
            fos.close();
        }
        catch (IOException ex) {
            logger.error("creating raw memory file " + rawFileName, ex);
        }
    }

    void bytesInRowTF_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                int newBytesInCol = Integer.parseInt(bytesInRowTF.getText());
                // the dump divides by the row width and by half of it
                if (newBytesInCol > 1) {
                    bytesInCol = newBytesInCol;
                }
                else {
                    bytesInRowTF.setText(String.valueOf(bytesInCol));
                }
            }
            catch (Exception ex) {
                bytesInRowTF.setText(String.valueOf(bytesInCol));
            }
            displayRawData();
        }
    }
}
