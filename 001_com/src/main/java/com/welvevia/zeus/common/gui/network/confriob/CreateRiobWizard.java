/*
 * Shows a modal dialog that collects the details for a new I/O box: a friendly name, two port IP
 * addresses and, for SDI flavours, a box number. Key releases in the name field or in either IP
 * panel re-run one check. That check enables OK only when the name is not empty and both addresses
 * are valid and not already in use. An IP key release also updates the error line under that
 * panel. After the dialog is hidden, the caller reads isOK and then the getters, which read the
 * fields directly.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.system.network.NetworkBoxConfiguration.BoxFlavour;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CreateRiobWizard extends JDialog {

    private JPanel introPanel = new JPanel();

    private JPanel namePanel = new JPanel();

    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private JButton okButton = new JButton();

    private JButton cancelButton = new JButton();

    private JPanel ipPanel = new JPanel();

    private JTextArea infoTA = new JTextArea();

    private BorderLayout borderLayout1 = new BorderLayout();

    private JTextField ipNameTF;

    private JLabel nameLabel = new JLabel();

    private IpAddressPanel port1Panel = new IpAddressPanel();

    private IpAddressPanel port2Panel = new IpAddressPanel();

    private boolean ok = false;

    private JLabel port1ErrorLabel = new JLabel();

    private JLabel port2ErrorLabel = new JLabel();

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    /**
     * Shown only for BoxFlavour.SDI and SDI_8_INPUT, yet always created, so getSDIBoxNumber never
     * meets a null panel.
     */
    private SDIBoxNumberPanel sdiNumberPanel;

    /**
     * Fixed at construction; jbInit reads it to decide which of the name and box number controls
     * show and what name is filled in.
     */
    private final BoxFlavour flavour;

    public CreateRiobWizard(BoxFlavour flavour) {
        super(ParentFrameHolder.instance().getMainFrame(), true);
        this.flavour = flavour;
        jbInit();
        this.setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {

        ipNameTF = new JTextField(new MaxLengthDocument(4), "", 5);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        // Both panels share one key-release path through ipUpdated and differ only in their error
        // label.
        port1Panel.addKeyTypedListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                port1Panel_keyReleased(e);
            }
        });
        port2Panel.addKeyTypedListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                port2Panel_keyReleased(e);
            }
        });

        infoTA.setFont(new Font("Dialog", 0, 12));
        infoTA.setOpaque(false);
        infoTA.setEditable(false);
        infoTA.setFocusable(false);
        infoTA
                .setText("Please enter the information below, then fill in the card types on the next screen.  Do not forget to press save when satisfied with configuration");
        infoTA.setLineWrap(true);
        infoTA.setRows(4);
        infoTA.setWrapStyleWord(true);
        introPanel.setLayout(borderLayout1);
        ipNameTF.setColumns(5);
        // Validation runs on key release so checkOK sees the name text after the key.
        ipNameTF.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                ipNameTF_keyTyped(e);
            }

        });
        nameLabel.setText("I/O Box IP Friendly name");
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        this.setTitle("Configure I/O Box");
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        ipPanel.setLayout(gridBagLayout2);
        port1ErrorLabel.setText(" ");
        port2ErrorLabel.setText(" ");
        ipPanel.add(port1Panel,
                    new GridBagConstraints(0,
                                           0,
                                           1,
                                           1,
                                           1.0,
                                           0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 5),
                                           0,
                                           0));
        ipPanel.add(port1ErrorLabel,
                    new GridBagConstraints(0,
                                           1,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5),
                                           0,
                                           0));
        ipPanel.add(port2Panel,
                    new GridBagConstraints(0,
                                           2,
                                           1,
                                           1,
                                           1.0,
                                           0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 0, 5),
                                           0,
                                           0));
        ipPanel.add(port2ErrorLabel,
                    new GridBagConstraints(0,
                                           3,
                                           1,
                                           1,
                                           0.0,
                                           0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5),
                                           0,
                                           0));
        introPanel.add(infoTA, BorderLayout.CENTER);
        namePanel.add(nameLabel);
        namePanel.add(ipNameTF);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // Starts disabled and is re-enabled only by checkOK, which runs on key releases; so even
        // when the name is prefilled, OK stays off until a key is released in the name field or an
        // IP panel.
        okButton.setEnabled(false);

        // sdi box number panel - only displayed for the SDI flavours
        sdiNumberPanel = new SDIBoxNumberPanel();
        // panel for the namePanel and sdiNumberPanel
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridLayout(1, 2, 2, 2));
        idPanel.add(namePanel);
        idPanel.add(sdiNumberPanel);

        // detail panel holds the idPanel and the ip panel
        JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new BorderLayout());
        detailPanel.add(idPanel, BorderLayout.NORTH);
        detailPanel.add(ipPanel, BorderLayout.CENTER);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(introPanel, BorderLayout.NORTH);
        cp.add(detailPanel, BorderLayout.CENTER);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        // Worked cases: SDI shows the box number, hides the name field and its label, and fills in
        // SDI1 so the hidden name still passes checkOK; SDI_8_INPUT shows both the box number and
        // the name, also starting at SDI1; any other flavour hides the box number and starts with
        // an empty, visible name.
        sdiNumberPanel.setVisible(flavour == BoxFlavour.SDI || flavour == BoxFlavour.SDI_8_INPUT);
        ipNameTF.setVisible(flavour != BoxFlavour.SDI);
        ipNameTF.setText(flavour == BoxFlavour.SDI || flavour == BoxFlavour.SDI_8_INPUT ? "SDI1" : "");
        nameLabel.setVisible(flavour != BoxFlavour.SDI);

        // A fixed size is set instead of pack, so the dialog keeps the same size whichever
        // controls the flavour shows.
        this.setSize(405, 305);
    }

    public boolean isOK() {
        return ok;
    }

    public Integer getPort1IP() {
        // Returns what the panel holds now; checkOK's rules are not applied again here, so after
        // Cancel this still reflects whatever was typed.
        return port1Panel.getIP();
    }

    public Integer getPort2IP() {
        return port2Panel.getIP();
    }

    public String getIPFriendlyName() {
        return ipNameTF.getText();
    }

    /**
     * Reached only while checkOK has left the button enabled, so the fields met the checks at the
     * last key release.
     */
    void okButton_actionPerformed(ActionEvent e) {
        ok = true;
        setVisible(false);
    }

    /**
     * Leaves the fields as typed; callers must check isOK before using the getters.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

    /**
     * The close button ends with ok false; the dialog is hidden by JDialog's default close action,
     * not here.
     */
    void this_windowClosing(WindowEvent e) {
        ok = false;
    }

    private void checkOK() {
        // This local ok shadows the field, so the check only sets the button state; the field
        // changes only on OK, Cancel or closing.
        boolean ok = false;
        // Worked case: name SDI1 with port 1 valid and port 2 valid but a duplicate gives false,
        // and OK stays disabled until port 2 changes to an unused address.
        if (ipNameTF.getText().length() > 0 &&
            port1Panel.isValidIP() &&
            port2Panel.isValidIP() &&
            !(port1Panel.isDuplicateIP()) &&
            !(port2Panel.isDuplicateIP())) {
            ok = true;
        }
        okButton.setEnabled(ok);
    }

    void ipNameTF_keyTyped(KeyEvent e) {
        checkOK();
    }

    void port1Panel_keyReleased(KeyEvent e) {
        ipUpdated(port1Panel, port1ErrorLabel);
    }

    void port2Panel_keyReleased(KeyEvent e) {
        ipUpdated(port2Panel, port2ErrorLabel);
    }

    /**
     * Shared by both IP panels, each with its own error label; a non-duplicate clears the label to
     * a single space so its row keeps one line's height.
     */
    private void ipUpdated(IpAddressPanel ipPanel, JLabel errorLabel) {
        // A duplicate shows its message; checkOK runs either way so the OK button follows the
        // current fields.
        if (ipPanel.isDuplicateIP()) {
            errorLabel.setText("The ip address " + ipPanel.getIPStr() + " is already being used");
        } else {
            errorLabel.setText(" ");
        }
        checkOK();
    }

    /**
     * Returns the box panel's value even when the flavour has hidden that panel.
     */
    public String getSDIBoxNumber() {
        return sdiNumberPanel.getSDiBoxCharacter();
    }
}
