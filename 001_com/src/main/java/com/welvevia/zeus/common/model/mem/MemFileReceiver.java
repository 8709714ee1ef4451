/*
 * Listens to the console's file transfer model and, when an incoming memory file finishes, saves
 * it in the memories folder under the customer path. The received bytes are decompressed only to
 * read the core memory header, whose short and long descriptions form the file name. The file is
 * then written as a desktop memory header followed by the received bytes as they came. If that
 * name already exists and always-override is off, the receiving thread fires FILE_CONFLICT_EVENT
 * and blocks on a shared lock until setOverride or setAllwaysOverride is called. Save failures are
 * logged and reported through FILE_SAVE_ERROR.
 */
package com.welvevia.zeus.common.model.mem;

import com.welvevia.babbage.converters.mem.MemoryConversionHandler;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ChannelPack;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.filexfer.FileData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class MemFileReceiver extends EventNotifier{
  private static final Logger logger = Logger.getLogger(MemFileReceiver.class);

  // Closure is the memory file that already exists on the receiving end
  public static final EventType FILE_CONFLICT_EVENT = new DefaultEventType();
  /**
   * Fired with the IOException message as closure when saving fails.
   */
  public static final EventType FILE_SAVE_ERROR = new DefaultEventType();

  private boolean allwaysOverride = false; // if true, always override files
  private boolean override = false; // if true, overrides file.
  /**
   * Guards answered: memoryFileReceived waits on it, and both setters notify it.
   */
  private Object lock = new Object();
  private boolean answered = false; // set when a conflict answer has been given

  private String path;

  /**
   * The transfer listener is registered first, so if the path lookup throws, path stays null until
   * setPath is called.
   */
  public MemFileReceiver() {
    ConsoleState.getConsoleState().getFileXferModel().addListener(receiver);
    try {
      path = PathIni.instance().getCustPath() + MemConstants.MEM_DIR + File.separator;
    } catch (Exception e) {
      logger.error("Cannot get the path for memories", e);
    }
  }

  private void memoryFileReceived(MemoryFileData fd) {
    byte[] rxdData = fd.getFileData();
    if (logger.isInfoEnabled()) {
      logger.info("Memory file rxd. Num " + fd.getMemoryNumber() + ", ver " + fd.getMemoryVersion());
    }
    // A version other than 205 is only logged, and the file is still saved.
    if (fd.getMemoryVersion() != 205) {
      logger.warn("Memory: " + fd.getMemoryNumber() + " core memory is on "
        + fd.getMemoryVersion() + " FrontEnd is " + 205);
    }
    try {
      File pathFile = new File(path);
      // Creates the memories folder if it is missing, before any file is opened in it.
      pathFile.mkdirs();
      byte[] decompData = WelveviaDLL.decompress(rxdData, rxdData.length, false);
      // get the labels from the packets in the core memory.
      CoreMemoryHeader coreMemHeader = new CoreMemoryHeader();
      coreMemHeader.readMemoryHeader(StreamFactory.getInputStream(new ByteArrayInputStream(decompData)));
      String desc = coreMemHeader.getShortDesc();
      desc = desc + "-" + coreMemHeader.getLongDesc();
      // With both descriptions empty, desc is just "-" (length 1), so the memory number is used
      // instead; for example, memory 12 is saved as 12.mem.
      if (desc.length() == 1) {
        desc = String.valueOf(fd.getMemoryNumber());
      }
      File memFile = new File(path, desc + "." + MemConstants.MEM_FILE_EXT);
      // The name comes from received descriptions, so it is checked to resolve directly inside the
      // memories folder before anything is written.
      if (!isInMemoryFolder(memFile)) {
        throw new IOException("Invalid memory file name: " + desc);
      }

      // check to see if it already exists.
      if (memFile.exists() && (!allwaysOverride)) {
        synchronized (lock) {
          // answered is reset before the event fires, so a reply given by a listener during
          // fireEventChanged is not lost and the wait loop is skipped.
          answered = false;
        }
        fireEventChanged(FILE_CONFLICT_EVENT, memFile, this);
        synchronized (lock) {
          try {
            // The loop repeats the wait on wakeups that come without an answer; on interrupt it
            // stops waiting and the current flags decide.
            while (!answered) {
              lock.wait();
            }
          } catch (InterruptedException e) {
            logger.warn(e.getMessage());
          }
        }
        // If neither flag is set the file is not written at all; override is a one-off answer and
        // is cleared after use, while allwaysOverride stays set for later conflicts.
        if (allwaysOverride || override) {
          writeMemFile(fd, memFile, rxdData, decompData);
          override = false;
        }
      } else {
        writeMemFile(fd, memFile, rxdData, decompData);
      }
    } catch (IOException e) {
      logger.error("Saving a memory file ", e);
      fireEventChanged(FILE_SAVE_ERROR, e.getMessage(), this);
    }
  }

  /**
   * @param path the path to set
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * @param boolValue if true, set the override flag
   */
  public void setOverride(boolean boolValue) {
    // override is set before answered is raised under the lock, so the woken thread sees the new
    // value when it rechecks the flags.
    this.override = boolValue;
    synchronized (lock) {
      answered = true;
      lock.notify();
    }
  }

  /**
   * @param boolValue if true, always override memory
   * files when a conflict occurs
   */
  public void setAllwaysOverride(boolean boolValue) {
    // Besides changing the policy, this also answers any conflict that is waiting now.
    this.allwaysOverride = boolValue;
    synchronized (lock) {
      answered = true;
      lock.notify();
    }
  }

  private void writeMemFile(MemoryFileData fd, File memFile, byte[] rxdData, byte[] decompData) throws IOException {
    CheckSumHelper hlp = new CheckSumHelper();
    // The checksum is taken over the decompressed data, although the received bytes are what is
    // written after the header.
    long checksum = hlp.getCheckSum(decompData);
    WelveviaDataOutput dos = new WelveviaDataOutputStream(new BufferedOutputStream(new FileOutputStream(memFile)));
    ChannelPack pack = AudioSystem.getAudioSystem().getConsoleInfo().getChannelPack();
    MemoryHeader header = new MemoryHeader("memory", "2.8.2", String.valueOf(AudioSystem.getAudioSystem().getDeskType()),
                                           AudioSystem.getAudioSystem().getDeskID(),
                                           AudioSystem.getAudioSystem().getDeskLabel(), pack.id(),
                                           pack.getStereo(), pack.getMono(),
                                           fd.getMemoryNumber(), fd.getMemoryVersion(), checksum);
    header.writeMemoryHeader(dos);
    dos.write(rxdData);
    dos.close();
    // The offline editor converts the written file to big endian instead of copying it, and
    // conversion errors are only logged.
    if (AppType.isOfflineEditor()) {
      writeOutInBigEndian(memFile);
    } else {
      // write it out
      FileCopyUtil.copyFile(memFile);
    }
  }

  private boolean isInMemoryFolder(File memFile) throws IOException {
    // Canonical forms resolve ".", ".." and links, so the comparison is by real location and not
    // by the text of the name.
    File baseDir = new File(path, ".").getCanonicalFile();
    File parent = memFile.getCanonicalFile().getParentFile();
    return parent != null && parent.equals(baseDir);
  }

  private void writeOutInBigEndian(File littleEndianFile) {
    try {
      MemoryConversionHandler.handleBigEndianMemoryConversion(littleEndianFile);
    } catch (Exception e) {
      logger.error("Writing file in big endian ", e);
    }
  }

  /**
   * Only MEM_FILE_END for an incoming file leads to a save, and it runs on the thread that
   * delivers the event, which may block there on a conflict; all other events are only logged.
   */
  private EventListener receiver = new EventListener() {
    public void eventGenerated(EventType type, Object closure, Object source) {
      if (type == MemoryFileData.MEM_FILE_START) {
        MemoryFileData fd = (MemoryFileData) closure;
        int num = fd.getTotalPackets();
        if (fd.getDirection() == FileData.INCOMING) {
          if (logger.isInfoEnabled()) {
            logger.info("Starting to receive memory file: " + num + " packets");
          }
        } else if (fd.getDirection() == FileData.OUTGOING) {
          if (logger.isInfoEnabled()) {
            logger.info("Starting to send memory file: " + num + " packets");
          }
        }
      } else if (type == MemoryFileData.MEM_FILE_MID) {
        // For middle events the closure is the packet number as an Integer.
        int num = (Integer) closure;
        if (logger.isInfoEnabled()) {
          logger.info("Memory packet: " + num);
        }
      } else if (type == MemoryFileData.MEM_FILE_END) {
        MemoryFileData fd = (MemoryFileData) closure;
        if (fd.getDirection() == FileData.INCOMING) {
          if (logger.isInfoEnabled()) {
            logger.info("Memory file received: " + fd);
          }
          memoryFileReceived(fd);
        } else {
          if (logger.isInfoEnabled()) {
            logger.info("Memory file sent: " + fd);
          }
        }

      }
    }
  };

}
