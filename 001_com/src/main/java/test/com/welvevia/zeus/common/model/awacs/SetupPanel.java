/*
 * Swing form for choosing the local address SNMP is sent from and the remote host that receives
 * it. The combo box is filled once, at construction, with every address the local host name
 * resolves to. Callers attach their own handler to Next and read the two choices through the
 * getters, while Quit ends the JVM.
 */
package test.com.welvevia.zeus.common.model.awacs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetupPanel extends JPanel{
   private JButton nextButton = new JButton();
   private JButton quitButton = new JButton();
   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   private JLabel localHostLabel = new JLabel();
   private JLabel remoteHostLabel = new JLabel();
   private JTextField remoteHostTF = new JTextField();
   private JComboBox localCB = new JComboBox();

   public SetupPanel() {
      super();
      jbInit();
   }

   private void jbInit() {
      nextButton.setText("Next");

      quitButton.setText("Quit");
      quitButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            quitButton_actionPerformed(e);
         }
      });
      // Grid layout: row 0 holds the local label and combo box, row 1 holds the remote label and a
      // text field spanning columns 1 and 2, and row 2 holds Next and Quit in columns 1 and 2.
      this.setLayout(gridBagLayout1);
      localHostLabel.setText("IP of the port to send the SNMP out from");
      remoteHostLabel.setText("Name/IP of remote host to receive SNMP");
      remoteHostTF.setColumns(15);
      this.add(nextButton,
           new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(20, 0, 0, 10), 0, 0));
      this.add(quitButton,
           new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(20, 0, 0, 0), 0, 0));
      this.add(localHostLabel,
           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 0, 0));
      this.add(remoteHostLabel,
           new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 0, 0));
      this.add(remoteHostTF,
           new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 0, 5, 5), 0, 0));
      this.add(localCB,
           new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));
            initLocalIP();
   }

   /**
    * Resolves the local host name and lists each InetAddress it maps to; if the lookup fails, the
    * stack trace is printed and the combo box gets no items.
    */
   private void initLocalIP() {
      InetAddress[] iArr = null;
      try {
         iArr = InetAddress.getAllByName(InetAddress.getLocalHost().
                  getHostName());
         for (int i = 0; i < iArr.length; i++) {
            localCB.addItem(iArr[i]);
         }
      } catch (Exception ex1) {
         ex1.printStackTrace();
      }
   }

   /**
    * Next has no handler of its own; each listener added here runs on every click.
    */
   public void addNextButtonActionListener(ActionListener ml) {
      nextButton.addActionListener(ml);
   }

   void quitButton_actionPerformed(ActionEvent e) {
      System.exit(0);
   }

   /**
    * Returns the text as typed, without checks, so it may be empty.
    */
   public String getRemoteHostName() {
      return remoteHostTF.getText();
   }

   /**
    * Requires an item to be selected, since the selected value is cast and dereferenced directly;
    * returns the address in textual form, such as dotted decimal.
    */
   public String getLocalhostIP() {
      InetAddress val = (InetAddress)localCB.getSelectedItem();
      return val.getHostAddress();
   }

}
