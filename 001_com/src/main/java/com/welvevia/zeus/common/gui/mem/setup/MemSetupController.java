package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.mem.MemConstants;
import com.welvevia.zeus.common.model.mem.MemFileReceiver;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Drives the memory setup screen: wires the memory and session management buttons and the scene
 * table of the SetupView to the MemoryModel (backup, restore, relabel, clear all, clear stack, set
 * scene, stack position) and answers the file conflicts of a memory backup. It remembers the last
 * memory and session directories, which the card-switch restores (restoreMem, restoreSession) use.
 */
public class MemSetupController {
    private static final Logger logger = Logger.getLogger(MemSetupController.class);
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    private final SetupView view;
    private final MemoryModel memoryModel;
    private String memPath = "";
    private String sessionPath = "";
    /** set when a session restore has to wait for a memory restore to finish */
    private boolean sessionPending = false;
    /** set while the user is changing the scene table selection with the mouse */
    private boolean sceneSelecting = false;

    /**
     * The directory lookup runs first; if it throws, the failure is only logged so the screen
     * still builds, and both paths keep their initial value until a backup or restore dialog sets
     * one.
     */
    public MemSetupController(SetupView view, MemoryModel memoryModel) {
        this.view = view;
        this.memoryModel = memoryModel;
        try {
            String custPath = PathIni.instance().getCustPath();
            memPath = custPath + MemConstants.MEM_DIR;
            sessionPath = custPath + MemConstants.SESSION_DIR;
        } catch (Exception ex) {
            logger.warn("cannot get the memory and session directories", ex);
        }
        MemManagement memManagement = view.getMemManagement();
        memManagement.addActionListenerTobackupMem(e -> backupMemories());
        memManagement.addActionListenerToRestoreMem(e -> restoreMemories());
        memManagement.addActionListenerToRelabelMem(e -> relabelMemory());
        memManagement.addActionListenerToClearAll(e -> {
            // blockSending is tested first, so no confirmation appears while the model is busy;
            // the request is sent only when the user confirms.
            if (!memoryModel.blockSending() && MemDlgMgr.showOptionDialog(frame(), res.getString("Confirm_Clear_All"))) {
                memoryModel.sendClearAllRequest();
            }
        });
        StackManagement stackManagement = view.getStackManagement();
        stackManagement.addActionListenerToBackupSession(e -> backupSession());
        stackManagement.addActionListenerToRestoreSession(e -> selectSessionToRestore());
        stackManagement.addActionListenerToSetScene(e -> setScene());
        stackManagement.addActionListenerToClearStack(e -> {
            if (!memoryModel.blockSending() && MemDlgMgr.showOptionDialog(frame(), res.getString("Confirm_Clear_Stack"))) {
                memoryModel.sendClearStack();
            }
        });
        // A mouse selection in the scene table (adjusting events, then the final one) moves the
        // stack; selection changes made by the view itself or by rows moving send nothing.
        view.addSceneTableSelectionListener(e -> {
            if (e.getValueIsAdjusting()) {
                sceneSelecting = true;
            } else if (sceneSelecting) {
                // The flag is cleared before sending, so a later selection change made by the view
                // itself is not taken for a mouse selection.
                sceneSelecting = false;
                int row = view.getSelectedSceneIndex();
                // A row of -1 means nothing is selected.
                if (row >= 0 && !memoryModel.blockSending()) {
                    memoryModel.sendStackPosition(row);
                }
            }
        });
        memoryModel.addListener(new EventListener() {
            public void eventGenerated(EventType type, Object closure, Object source) {
                // Only the end of a memory restore resumes a deferred session restore. The flag is
                // cleared first because restoreSession sets it again if memories are still being
                // restored.
                if (type == MemoryModel.ENABLE_BR_BUTTONS && sessionPending && !memoryModel.isRestoringMem()) {
                    sessionPending = false;
                    restoreSession();
                }
            }
        });
        // The receiver waits for an answer to each conflict before saving the next memory file.
        ConsoleState.getConsoleState().getMemFileReceiver().addListener(new EventListener() {
            public void eventGenerated(EventType type, Object closure, Object source) {
                if (type == MemFileReceiver.FILE_CONFLICT_EVENT) {
                    // For a conflict, the closure is the memory file that already exists.
                    fileConflict((File) closure);
                } else if (type == MemFileReceiver.FILE_SAVE_ERROR) {
                    // For a save error, the closure is appended to the message text.
                    JOptionPane.showMessageDialog(frame(), res.getString("File_error") + closure,
                            res.getString("Disk_error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Asks the core for the stack and enables backup/restore unless one is running.
     */
    public void activate() {
        memoryModel.sendStackRequest();
        // Runs after the stack request, so the buttons reflect a backup or restore still running.
        updateBRButtons();
    }

    /**
     * Closes a confirmation left open on the screen being left.
     */
    public void deactivate() {
        MemDlgMgr.removeOptionDialog();
    }

    /**
     * Restores every memory file of the last memory directory (see getRestoreList) to the memory
     * it was saved from.
     */
    public void restoreMem() {
        // When the model is busy, the restore is skipped with only a log entry and is not retried
        // later.
        if (memoryModel.blockSending()) {
            logger.warn("memories not restored: the memory model is busy");
            return;
        }
        // An unreadable or empty directory gives an empty list, which is still passed to the
        // model.
        memoryModel.restoreMemories(getRestoreList(new File(memPath)));
        updateBRButtons();
    }

    /**
     * Restores the session file of the last session directory; while memories are still being
     * restored it starts once they are done.
     */
    public void restoreSession() {
        // Only a running memory restore defers the session restore; the listener set up in the
        // constructor starts it when ENABLE_BR_BUTTONS arrives.
        if (memoryModel.isRestoringMem()) {
            sessionPending = true;
            return;
        }
        File sessionFile = new File(sessionPath, MemConstants.SESSION_FILE);
        // A missing session file is reported, and nothing is sent to the model.
        if (!sessionFile.isFile()) {
            JOptionPane.showMessageDialog(frame(), res.getString("No_session_file") + sessionFile,
                    res.getString("Restore"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        memoryModel.restoreSession(sessionFile);
        updateBRButtons();
    }

    /**
     * The memory files (*.mem, any case) directly in a directory, read and sorted by file name.
     * Files that cannot be read, or whose checksum does not match, are logged and left out.
     */
    static List getRestoreList(File dir) {
        List restoreList = new ArrayList();
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) {
            logger.warn("cannot list memory directory " + dir);
            return restoreList;
        }
        // File ordering compares path names, which within one directory means file names; whether
        // case matters depends on the platform.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            // Only the file name is lower-cased, so MEM_FILE_EXT must be lower case to match
            // anything. Directories are skipped.
            if (files[i].isFile() && files[i].getName().toLowerCase().endsWith("." + MemConstants.MEM_FILE_EXT)) {
                try {
                    RestoreData data = new RestoreData(files[i]);
                    if (data.isFileTrusted()) {
                        restoreList.add(data);
                    } else {
                        logger.error(files[i] + " the checksum in the file does not match, so corrupted");
                    }
                } catch (Exception ex) {
                    logger.warn("cannot read memory file " + files[i], ex);
                }
            }
        }
        return restoreList;
    }

    private void backupMemories() {
        if (memoryModel.blockSending()) {
            return;
        }
        MemorySelectionDlg dlg = new MemorySelectionDlg(frame(), memoryModel, MemorySelectionDlg.BACKUP, memPath);
        dlg.setVisible(true);
        if (dlg.isOk()) {
            // The chosen directory becomes the one restoreMem uses later.
            memPath = dlg.getPathText();
            // Clears a "Yes to all" from an earlier backup, so each backup asks again on its first
            // conflict.
            ConsoleState.getConsoleState().getMemFileReceiver().setAllwaysOverride(false);
            // A fresh ArrayList gives the model a resizable list instead of the fixed-size view
            // from Arrays.asList.
            memoryModel.sendMemories(new ArrayList(Arrays.asList(dlg.getSelectedValues())), memPath);
            updateBRButtons();
        }
        // The dialog is disposed whether the user confirmed or cancelled.
        dlg.dispose();
    }

    private void restoreMemories() {
        if (memoryModel.blockSending()) {
            return;
        }
        RestoreDlg dlg = new RestoreDlg(memoryModel);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            memoryModel.restoreMemories(dlg.getMemsToRestore());
            updateBRButtons();
        }
        dlg.dispose();
    }

    private void relabelMemory() {
        Memory memory = view.getSelectedMemory();
        if (memory == null || memoryModel.blockSending()) {
            return;
        }
        MemLabeller labeller = new MemLabeller(frame(), memory);
        labeller.setVisible(true);
        if (labeller.isSaving() == Boolean.TRUE) {
            memoryModel.sendLabel(memory.getId(), labeller.getLabelText(), labeller.getDescText());
        }
        labeller.dispose();
    }

    private void setScene() {
        int pos = memoryModel.getCurrentStackPos();
        // The range check guards getStackItemAt; a position of -1 means the stack has no current
        // scene.
        if (pos < 0 || pos >= memoryModel.getStackSize() || memoryModel.blockSending()) {
            return;
        }
        SceneLabeller labeller = new SceneLabeller(memoryModel.getStackItemAt(pos));
        labeller.setVisible(true);
        if (labeller.isOK()) {
            memoryModel.sendSceneLabel(labeller.getSceneName());
        }
        labeller.dispose();
    }

    private void backupSession() {
        if (memoryModel.blockSending()) {
            return;
        }
        SessionSelectionDlg dlg = new SessionSelectionDlg(SessionSelectionDlg.BACKUP, sessionPath);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            sessionPath = dlg.getSelectedPath();
            ConsoleState.getConsoleState().getMemFileReceiver().setAllwaysOverride(false);
            // The session is always written under SESSION_FILE, the same name restoreSession looks
            // for.
            memoryModel.writeSessionData(sessionPath, new File(sessionPath, MemConstants.SESSION_FILE));
            updateBRButtons();
        }
        dlg.dispose();
    }

    private void selectSessionToRestore() {
        if (memoryModel.blockSending()) {
            return;
        }
        SessionSelectionDlg dlg = new SessionSelectionDlg(SessionSelectionDlg.RESTORE, sessionPath);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            sessionPath = dlg.getSelectedPath();
            // This may only mark the session as pending if a memory restore is still running.
            restoreSession();
        }
        dlg.dispose();
    }

    /**
     * Yes overwrites this file, Yes to all every file of this backup, anything else keeps it.
     */
    private void fileConflict(File memFile) {
        Object[] options = {res.getString("Yes"), res.getString("Yes_to_all"), res.getString("No")};
        // The answer indexes options: 0 is Yes, 1 is Yes to all, 2 is No. Closing the dialog
        // returns -1 and counts as No.
        int answer = JOptionPane.showOptionDialog(frame(),
                MessageFormat.format(res.getString("File_exists"), new Object[]{memFile.getName()}),
                res.getString("Confirm"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);
        MemFileReceiver receiver = ConsoleState.getConsoleState().getMemFileReceiver();
        if (answer == 1) {
            receiver.setAllwaysOverride(true);
        } else {
            receiver.setOverride(answer == 0);
        }
    }

    /**
     * Backup and restore buttons are off while a backup or restore runs; the model's
     * ENABLE_BR_BUTTONS turns them on again when it ends.
     */
    private void updateBRButtons() {
        // Both panels share one idle state.
        boolean idle = !memoryModel.isBackingUpMemories() && !memoryModel.isRestoringMem();
        view.getMemManagement().setBRButtonsEnabled(idle);
        view.getStackManagement().setBRButtonsEnabled(idle);
    }

    /**
     * Parent frame for every dialog and message box on this screen.
     */
    private static JFrame frame() {
        return ParentFrameHolder.instance().getMainFrame();
    }
}
