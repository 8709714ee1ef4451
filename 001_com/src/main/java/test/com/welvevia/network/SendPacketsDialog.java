/*
 * Modal Swing dialog that asks for the last part of the target address and a packet count, and
 * keeps the choice for the caller to read once it closes. The OK handler copies both fields into
 * addr and packetsToSend and sets ok. Cancel and the window close control clear ok. OK and Cancel
 * hide the dialog, which lets a caller blocked in setVisible(true) continue and then query isOK,
 * getNumPacketsToSend and getAddr.
 */
package test.com.welvevia.network;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SendPacketsDialog extends JDialog {
    private JPanel panel1 = new JPanel();
    private JTextField packetsToSendTF = new JTextField();
    private JLabel jLabel1 = new JLabel();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Holds the outcome of the most recent showing; each OK, Cancel or close overwrites it.
     */
    private boolean ok = false;
    /**
     * Keeps its value until OK parses a new one.
     */
    private int packetsToSend = 48;
    /**
     * Null until OK is first pressed.
     */
    private String addr;
    private JLabel ipLabel = new JLabel();
    private JTextField ipTF = new JTextField();
    private BorderLayout borderLayout1 = new BorderLayout();

    public SendPacketsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SendPacketsDialog() {
        // No owner frame, empty title, and modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        this(null, "", true);
    }

    private void jbInit() {
        this.setSize(new Dimension(350, 143));
        panel1.setLayout(gridBagLayout1);
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }
        });
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });
        // Closing with the window control counts as Cancel.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                ok = false;
            }
        });
        ipLabel.setText("IP");
        ipTF.setColumns(10);
        packetsToSendTF.setColumns(10);
        this.getContentPane().setLayout(borderLayout1);
        // Column 0 holds labels and column 1 the fields; row 0 is the address, row 1 the count,
        // row 2 the buttons. Only the field column has horizontal weight, so extra width goes to
        // it.
        panel1.add(packetsToSendTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        panel1.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        panel1.add(okBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        panel1.add(cancelBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        ipTF.setText("85");
        packetsToSendTF.setText("1");
        jLabel1.setText("Number of Packets to send");
        okBtn.setText("OK");
        cancelBtn.setText("Cancel");
        this.getContentPane().add(panel1, BorderLayout.CENTER);
        panel1.add(ipTF, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        panel1.add(ipLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    }

    void okBtn_actionPerformed(ActionEvent e) {
        ok = true;
        // Requires a decimal int; parseInt throws NumberFormatException otherwise, and the steps
        // after it do not run.
        packetsToSend = Integer.parseInt(packetsToSendTF.getText());
        // Kept as typed; PacketModel.send appends it to its address prefix.
        addr = ipTF.getText();
        // Hiding ends the modal wait in the caller.
        this.setVisible(false);
    }

    void cancelBtn_actionPerformed(ActionEvent e) {
        ok = false;
        this.setVisible(false);
    }

    public boolean isOK() {
        return ok;
    }

    public int getNumPacketsToSend() {
        return packetsToSend;
    }

    public String getAddr() {
        return addr;
    }
}
