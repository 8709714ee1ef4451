/*
 * Builds input/output views that all share one InputOutputModel, through a single shared instance.
 * provideView creates the static model from the handler it is first given, counts each call, keeps
 * the latest handler and passes the view a flag that is true for every call after the first.
 * createNewView reuses that stored handler, so it returns null until provideView has been called
 * at least once; otherwise it activates a new view and wraps it in a JWindow.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;

import javax.swing.JWindow;

public class InputOutputViewProvider implements ViewProvider 
{
    public static InputOutputViewProvider instance = new InputOutputViewProvider();
    /**
     * Static and created once: a later handler passed to provideView never replaces the model
     * built from the first one.
     */
    private static InputOutputModel inputOutputModel;
     private BaseMsgHandler msgHandler;
    
    private static int creationNumber = 0;

    private InputOutputViewProvider()
    {
        
    }

    
    public Lockable provideView(BaseMsgHandler msgHandler)
    {
    	InputOutputView inputOutputView = null; 
    	if (inputOutputModel == null)
    	{
    		inputOutputModel = new InputOutputModel(msgHandler);
    	}
        
    	// The count is incremented before the view is built, so the first call passes false and
    	// every later call passes true.
    	creationNumber++;
        this.msgHandler = msgHandler; 
    	inputOutputView = new InputOutputView(inputOutputModel, (creationNumber != 1));

        return inputOutputView;
    }

    public JWindow createNewView()
    {
       JWindow frame = null;
       // msgHandler is only set inside provideView, so this guard yields a null window before any
       // view has been provided.
       if (msgHandler!= null)
       {
            InputOutputView inputOutputView = (InputOutputView) provideView(msgHandler);
            if (inputOutputView != null)
            {
                frame = new JWindow();
                inputOutputView.activate();
                frame.getContentPane().add(inputOutputView);
            
            }
        }
        
        return frame;
    }
}
