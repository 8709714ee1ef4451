/*
 * Holds a failure message and the installer path it concerns. It travels as the closure of
 * INSTALLER_FAILED events, and its fields are set only in the constructor.
 */
package com.welvevia.zeus.common.model.tech;

public class OfflineEditorOperationError {
    private String errorMsg;
    private String filePath;
    
    public OfflineEditorOperationError(String msg, String filePath) {
        this.errorMsg = msg;
        this.filePath = filePath;
    }
    
    
    public String getErrorMsg() {
        return errorMsg;
    }
    
    
    public String getFilePath() {
        return filePath;
    }
    
    
}
