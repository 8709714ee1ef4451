/*
 * Starts a standalone window that shows a ListView over the FlashFileModel singleton. The
 * constructor first registers the frame as the main frame. It then loads the configuration files,
 * exiting with status 1 if they fail. Next it initialises the console state with the audio system
 * and creates the Communicator. Only after those steps does it build the view and lay out the
 * window.
 */
package test.com.welvevia;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.ConfigurationMgr;
import com.welvevia.zeus.common.gui.opt.lists.ListView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TestListHandling extends JFrame {

    private static final Logger logger = Logger.getLogger(TestListHandling.class);

    private ListView listView;

    public TestListHandling() {
	ParentFrameHolder.instance().setMainFrame(this);
	if (!ConfigurationMgr.checkAndLoadConfigFiles()) {
	    logger.error("Loading Config");
	    System.exit(1);
	}

	ConsoleState.getConsoleState().initialiseState(AudioSystem.getAudioSystem());

	Communicator.instance();

	listView = new ListView((FlashFileModel.instance()));
	jbInit();
    }

    private void jbInit() {
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	// The default close is disabled above, so this listener alone decides what closing does: it
	// exits with status 0 only when the event came from this frame.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		Object o = e.getSource();
		if (o == TestListHandling.this) {
		    System.exit(0);
		}
	    }
	});
	setSize(972, 690);
	getContentPane().add(listView, BorderLayout.CENTER);
	// Activated after it has been added to the content pane, as the last step of building the
	// window.
	listView.activate();
    }

    public static final void main(String[] args) {
	BasicConfigurator.configure();
	TestListHandling mainFrame = new TestListHandling();
	mainFrame.setVisible(true);
    }
}
