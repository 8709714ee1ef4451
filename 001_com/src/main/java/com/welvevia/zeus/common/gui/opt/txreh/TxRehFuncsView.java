/*
 * Shows the Tx/Reh function table inside a scroll pane, with a row of Tx, Reh and Neither lock
 * buttons and a flash file view below it. The OptTxRehModel is built in the constructor, but the
 * table model, table and layout are built lazily the first time activate runs. When the model
 * fires FUNC_CHANGED with a row index, the matching table row is repainted. Selecting a row sets
 * each button from that row's lock state, and pressing a button locks or unlocks that column for
 * every selected row.
 */
package com.welvevia.zeus.common.gui.opt.txreh;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.gui.opt.OptLabelRenderer;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.txreh.OptTxRehModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TxRehFuncsView extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /** Name for cardlayout. */
    public static final String CARDNAME = "txrehCard";
    private WelveviaScrollPane lockTableScroll = new WelveviaScrollPane();
    /**
     * Placeholder only; init replaces it with a table bound to the table model before jbInit
     * places it in the scroll pane.
     */
    private LockableJTable funcTable = new LockableJTable();
    private JPanel buttonPanel = new JPanel();
    private LockButton txButton = new LockButton();
    private LockButton rehButton = new LockButton();
    private LockButton neitherButton = new LockButton();
    private FlashFileView flashFileView = new FlashFileView();
    private OptTxRehModel guiModel;
    private OptTxRehFuncsTableModel tableModel;
    /**
     * Set once by init so the listener and the components are added a single time however often
     * activate is called.
     */
    private boolean init = false;
    /**
     * Refreshes only on FUNC_CHANGED, whose closure must be the Integer index of the changed
     * function.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(OptTxRehModel.FUNC_CHANGED)) {
                funcChanged((Integer) closure);
            }
        }
    };

    /**
     * Builds the view with its own message handler named "opt".
     */
    private TxRehFuncsView() {
        this(new BaseMsgHandler("opt"));
    }

    /**
     * Creates an instance of this class.
     *
     * @param msgHandler
     *            the message handler.
     */
    public TxRehFuncsView(BaseMsgHandler msgHandler) {
        guiModel = new OptTxRehModel(msgHandler);
    }

    /**
     * Builds the table model and table, and registers the model listener, on first call only;
     * later calls return at once.
     */
    private void init() {
        if (init) {
            return;
        }

        init = true;
        guiModel.addListener(modelListener);
        tableModel = new OptTxRehFuncsTableModel(guiModel);
        // Must happen before jbInit, because jbInit adds whatever funcTable holds at that moment
        // to the viewport and registers the selection listener on it.
        funcTable = new LockableJTable(tableModel);

        jbInit();
    }

    /**
     * Activates the gui.
     */
    public void activate() {
        // The model is marked active before the first build, so the table is created against an
        // already active model.
        guiModel.setActive(true);
        init();
    }

    /**
     * Deactivates the gui.
     */
    public void deactivate() {
        // The listener and the components stay in place, so a later activate only marks the model
        // active again.
        guiModel.setActive(false);
    }

    /**
     * Initialise the component.
     */
    public void jbInit() {
        setLayout(new GridBagLayout());
        setSize(714, 499);
        txButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    txButton_actionPerformed(e);
                }
            });
        rehButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    rehButton_actionPerformed(e);
                }
            });
        neitherButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    neitherButton_actionPerformed(e);
                }
            });
        add(lockTableScroll,
            new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Adds the bound table, not the field's first placeholder, because init has already
        // reassigned funcTable.
        lockTableScroll.getViewport().add(funcTable);
        funcTable.setBounds(0, 0, 500, 0);
        buttonPanel.setLayout(new GridLayout(1, 3, 10, 10));
        buttonPanel.add(txButton);
        buttonPanel.add(rehButton);
        buttonPanel.add(neitherButton);
        add(buttonPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(flashFileView,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        flashFileView.jbInit();
        txButton.setName(res.getString("tx"));
        rehButton.setName(res.getString("reh"));
        neitherButton.setName(res.getString("neither"));
        // Only the label column has the String class, so this renderer draws just the function
        // labels.
        funcTable.setDefaultRenderer(String.class, new OptLabelRenderer());
        funcTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    funcTableSelectionChanged(e);
                }
            });
        // The lock buttons are wired and laid out but the panel starts hidden; nothing shown here
        // makes it visible again.
        buttonPanel.setVisible(false);
    }

    private void funcTableSelectionChanged(ListSelectionEvent event) {
        // Intermediate events during a drag are ignored; the buttons update only once the
        // selection has settled.
        if (!event.getValueIsAdjusting()) {
            int[] selectedRows = funcTable.getSelectedRows();
            if (selectedRows.length == 0) {
                return;
            }
            int rowIndex = selectedRows[0]; // will only pay attention to
            // first.
            txButton.showButton(!guiModel.isTxLocked(rowIndex)); // flip direction
            rehButton.showButton(!guiModel.isRehLocked(rowIndex));
            neitherButton.showButton(!guiModel.isNeitherLocked(rowIndex));
            buttonPanel.repaint(); // only once the selection has settled
        }
    }

    /**
     * Sets the flash file model.
     *
     * @param model
     *            the flash file model.
     */
    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }

    /**
     * Signals a function has been updated.
     *
     * @param row
     *            the function index that the update has occurred to.
     */
    private void funcChanged(Integer row) {
        // The Integer closure is unboxed here, so it must be non-null.
        tableModel.fireTableRowsUpdated(row, row);
    }

    /**
     * Applies the lock or unlock to every selected row, not only the first row that set up the
     * button.
     */
    void txButton_actionPerformed(ActionEvent event) {
        int[] rows = funcTable.getSelectedRows();
        guiModel.setTxLocked(rows, txButton.shouldLock());
    }

    void rehButton_actionPerformed(ActionEvent event) {
        int[] rows = funcTable.getSelectedRows();
        guiModel.setRehLocked(rows, rehButton.shouldLock());
    }

    void neitherButton_actionPerformed(ActionEvent event) {
        int[] rows = funcTable.getSelectedRows();
        guiModel.setNeitherLocked(rows, neitherButton.shouldLock());
    }
}
