/*
 * A single shared window holds the follow-channel fader panel and the follow desk/PC buttons. Its
 * height is derived from the console's fader count. Its width is set from the screen width, and it
 * is placed against the screen's right edge. activate connects the fader panel and the button
 * listeners; deactivate disconnects them and disposes the window.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.Activateable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.fader.FollowChanFaderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DeskPanelFaderView extends JFrame implements Activateable {

 public static final EventType FADER_FRAME_STATE = new DefaultEventType();

 private static DeskPanelFaderView instance;
 private JPanel mainPanel = new JPanel();
 private BorderLayout borderLayout1 = new BorderLayout();

 private FollowChanFaderPanel faderPanel = new FollowChanFaderPanel();
 private FollowFaderButtonPanel followFaderBtnPanel = new FollowFaderButtonPanel();

 private DeskPanelFaderView() {
  super("Welvevia Fader View");
  jbInit();
 }

 /**
  * Creates the frame on the first call; every later call returns that same instance, including
  * after deactivate has disposed it.
  */
 public static final DeskPanelFaderView getDeskPanelFaderView() {
  if (instance == null) {
   instance = new DeskPanelFaderView();
  }
  return instance;
 }

 private void jbInit() {
  setIconImage(ImageMgr.getImage("logo"));
  getContentPane().add(mainPanel);

  initLayout();

  mainPanel.setLayout(borderLayout1);
  mainPanel.add(faderPanel, BorderLayout.CENTER);
  mainPanel.add(followFaderBtnPanel, BorderLayout.SOUTH);
 }

 private void initLayout() {
  Dimension screenSize = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());

  // Integer division counts only whole banks of eight: 48 faders give 6 × 40 + 200 + 60 = 500
  // pixels, and 50 faders give the same 500.
  int height = ((AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders() / 8) * 40) +// 8 faders +
   200 + // fader mode button +
   60; // follow desk/pc buttons

  faderPanel.getFaderBank().setLayout(new GridLayout(0, 1));

  // Width is 60% of the screen and x starts at 40%, so the right edge meets the screen edge; on a
  // 1920-pixel screen the frame is 1152 wide at x = 768.
  setSize((int)(screenSize.width * .6), height);
  setLocation((int)(screenSize.width * .4), 0);
  setResizable(false);
 }

 public FollowChanFaderPanel getFaderPanel() {
  return faderPanel;
 }

 public void activate() {
  faderPanel.activate();
  followFaderBtnPanel.addListeners();
 }

 public void deactivate() {
  faderPanel.deactivate();
  followFaderBtnPanel.removeListeners();
  // Releases the native window, while the static instance still refers to this frame.
  dispose();
 }
}
