/*
 * Supplies the English strings of the memory setup screen as a fixed key-to-value table for
 * ResourceBundle, which reads getContents and answers getString lookups from it. Keys are matched
 * exactly and case-sensitively, so No, No_ and No_1 are three separate entries.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import java.util.ListResourceBundle;

/**
 * Strings for the memory setup screen and its dialogs. The keys are looked up by name throughout
 * this package (StackPanel subclasses read Auto_ and Auto_1 through the inherited bundle), so
 * renaming a key breaks those lookups. Values starting with html render as wrapped button text.
 */
public class MemRes extends ListResourceBundle {
    /**
     * Each row is a key followed by its value; a null in either stops the bundle from loading, and
     * a repeated key keeps the later row. Values such as Memory, Confirm_Load and State_memory_
     * end in a space or an open bracket; keep that trailing text exactly, since trimming it
     * changes what the screen shows. File_exists holds a MessageFormat slot {0}, which is filled
     * only when the caller formats it. In html values, br breaks the line and center centres the
     * text. The 32 character limit in Scene_text_must_be_no is only text, and nothing in this
     * table checks it.
     */
    static final Object[][] contents = new String[][]{
            {"OK", "OK"},
            {"single_char_1", "O"},
            {"Cancel", "Cancel"},
            {"Exec", "Exec"},
            {"Go", "Go"},
            {"Confirm", "Confirm"},
            {"Dialog", "Dialog"},
            {"undefined", "undefined"},

            // memory and stack tables, description panels and labellers
            {"No_", "No:"},
            {"No_1", "No."},
            {"Mem_", "Mem."},
            {"Label", "Label"},
            {"Label_", "Label:"},
            {"Description", "Description"},
            {"Description_", "Description:"},
            {"Memory", "Memory "},
            {"Scene", "Scene"},
            {"Set_scene_description", "Set scene description"},
            {"Scene_error", "Scene error"},
            {"Scene_text_must_be_no", "<html>Scene text must be no longer than 32 characters"},
            {"Selected_Memory", "Selected Memory"},
            {"Selected_Stack_Memory", "Selected Stack Memory"},
            {"Auto_", "Auto Next"},
            {"Auto_1", "Auto Last"},

            // setup view buttons
            {"Load", "Load"},
            {"Loading", "Loading"},
            {"Save", "Save"},
            {"Saving", "Saving"},
            {"Save_Part", "Save Part"},
            {"Confirm_Clear", "Clear the selected memory?"},
            {"Confirm_Load", "Load memory "},
            {"_html_Clr_br_Mem_html", "<html><center>Clr<br>Mem</html>"},
            {"_html_Reset_br_Stack", "<html><center>Reset<br>Stack</html>"},
            {"_html_Insert_br_into", "<html><center>Insert<br>into<br>Stack</html>"},
            {"_html_Remove_br_From", "<html><center>Remove<br>from<br>Stack</html>"},
            {"changeToStack", "<html><center>Change<br>to<br>Stack</html>"},

            // partial memory save
            {"Part_Mem_Save", "Partial Memory Save"},
            {"ENABLED", "ENABLED"},
            {"ENABLED_NO", "<html><center>ENABLED<br>(not active)</html>"},
            {"DISABLED", "DISABLED"},

            // memory and session management
            {"_html_Backup_br", "<html><center>Backup<br>Memories</html>"},
            {"relabel", "<html><center>Relabel<br>Memory</html>"},
            {"restore", "<html><center>Restore<br>Memories</html>"},
            {"clearAll", "<html><center>Clear All<br>Memories</html>"},
            {"_html_Backup_br1", "<html><center>Backup<br>Session</html>"},
            {"_html_Restore_br1", "<html><center>Restore<br>Session</html>"},
            {"_html_Clear_br_Stack", "<html><center>Clear<br>Stack</html>"},
            {"_html_Set_br_Scene", "<html><center>Set<br>Scene</html>"},
            {"Confirm_Clear_All", "Clear ALL memories?"},
            {"Confirm_Clear_Stack", "Clear the memory stack?"},

            // memory and session selection dialogs
            {"Select", "Select"},
            {"Select_All", "Select All"},
            {"Clear", "Clear"},
            {"Select_memories_to", "Select memories to backup"},
            {"Backup", "Backup"},
            {"Restore", "Restore"},
            {"Directory", "Directory"},
            {"Directory_to_backup", "Directory to backup to"},
            {"Directory_to_restore", "Directory to restore from"},
            {"Select_session_path", "Select session path"},
            {"Browse_", "Browse..."},
            {"Please_select_new", "Please select new directory"},
            {"Directory_Selection_History", "Directory Selection History"},
            {"Home", "Home"},
            {"State_memory_", "State memory ("},
            {"Disk_error", "Disk error"},
            {"Could_not_create", "Could not create this directory"},
            {"Cannot_read_from_this", "Cannot read from this directory"},
            {"Cannot_write_to_this", "Cannot write to this directory"},
            {"Directory_error", "Directory error"},
            {"Directory_name_is_not", "Directory name is not a directory"},
            {"No_session_file", "There is no session file: "},

            // memory files received in a backup
            {"File_exists", "Memory file {0} already exists. Overwrite it?"},
            {"Yes", "Yes"},
            {"Yes_to_all", "Yes to all"},
            {"No", "No"},
            {"File_error", "Could not save the memory file: "},
    };

    /**
     * Returns the static table itself, not a copy, so every instance of the bundle shares one
     * array. ListResourceBundle builds its key lookup from it the first time a key is asked for.
     */
    public Object[][] getContents() {
        return contents;
    }
}
