/*
 * Keeps per-path isolate state in step with the console. Incoming ISOLATE_RXD messages update the
 * Isolate of the addressed path and fire ISOLATE_UPDATE when something changed, and the send
 * methods build packets for one path or for all paths. registerListeners activates the busses
 * model and subscribes to Apollo messages; unregisterListeners undoes both in reverse order. The
 * last addressed path and its change flags are kept so sendSnapShot can fire the last change
 * again.
 */
package com.welvevia.zeus.common.model.mem.isolate;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Isolate;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class IsolateModel extends CountRefModel{
  private static final Logger logger = Logger.getLogger(IsolateModel.class);
  public static final EventType ISOLATE_UPDATE = new DefaultEventType();

  /**
   * Set on every ISOLATE_RXD, and null when the path number there was unknown.
   */
  private Path path;

  private boolean changedIsolate;
  private boolean changedFuncs;

  public IsolateModel() {
    super("isolate");
    this.start();
  }

  public void registerListeners() {
    BussesModel.getBussesModel().setActive(true);
    ApolloMgr.instance().addListener(this, Apollo.ISOLATE_RXD);
  }

  public void unregisterListeners() {
    ApolloMgr.instance().removeListener(this, Apollo.ISOLATE_RXD);
    BussesModel.getBussesModel().setActive(false);
  }

  public void processQueueMsg(IncomingMsg msg) {
    if (msg.getEventType().equals(Apollo.ISOLATE_RXD)) {
      try {
        WelveviaDataInput dis = msg.getInputStream();
        // The message holds an unsigned short path number, an unsigned short isolate value and an
        // int of function bits, read in that order; the last two are skipped when the path is
        // unknown.
        int pathNumber = dis.readUnsignedShort();
        path = ConsoleState.getConsoleState().getPathModel().getPath(pathNumber);
        if (path != null) {
          Isolate isolate = path.getIsolate();
          // Both setters report whether the value changed, and the event fires only if either one
          // did.
          changedIsolate = isolate.setIsolated(dis.readUnsignedShort());
          changedFuncs = isolate.setFunctions(dis.readInt());

          if (logger.isInfoEnabled()) {
            logger.info("received isolate update: " + isolate);
          }
          if (changedIsolate || changedFuncs) {
            fireEventChanged(ISOLATE_UPDATE, path);
          }
        }
      } catch (IOException e) {
        logger.fatal("processing isolates", e);
      }
    }
  }

  public void sendIsolateChanUpdate(Path path, boolean input1) {
    if (path == null) {
      return;
    }

    // input1 selects bit position 16, otherwise 17, which getUpdatedBitSet uses to build the
    // function word that is sent.
    int isolateUpdatePos;
    if (input1) {
      isolateUpdatePos = 16;
    } else {
      isolateUpdatePos = 17;
    }

    Isolate isolate = path.getIsolate();
    int funcs = isolate.getUpdatedBitSet(isolateUpdatePos);
    int faderNumber = path.getFader().getFaderNumber();
    sendIsolateUpdate(faderNumber, isolate.getPathNumber(), funcs);

  }

  public void sendIsolateUpdate(int faderNumber, int pathNumber, int funcs) {
    // Any non-zero function word counts as isolated; for example, funcs 0 sends an isolated value
    // of 0.
    boolean isolated = funcs != 0;
    if (logger.isInfoEnabled()) {
      logger.info("Sending IsolateUpdate");
      logger.info("FaderNumber:   " + faderNumber);
      logger.info("Path:        " + pathNumber);
      logger.info("Functions:   " + funcs);
      logger.info("Isolated:    " + isolated);
    }

    IsolatePacket packet = new IsolatePacket(faderNumber, pathNumber, funcs, isolated);
    Communicator.instance().sendPacket(packet);
  }

  public void sendApplyToAll(int funcs) {
    if (logger.isInfoEnabled()) {
      logger.info("Sending Apply to All with " + funcs);
    }
    ApplyToAllPacket packet = new ApplyToAllPacket(funcs);
    Communicator.instance().sendPacket(packet);
  }

  /**
   * Rules for downmix.
   * A surround channel can downmix
   * A surround group can downmix
   * Anything else cannot downmix
   * @param path to downmix
   * @return true if downmix allowed false otherwise
   */
  public boolean downMixAllowed(Path path) {
    boolean surroundGroup = false;
    if (path instanceof Group) {
      Group group = (Group) path;
      surroundGroup = BussesModel.getBussesModel().isGroupSurround(group);
    }
    return (path instanceof SurroundChannel || surroundGroup);
  }

  /**
   * Fires ISOLATE_UPDATE again for the last path if its last message changed something; the flags
   * are never cleared, so repeated calls fire again.
   */
  public void sendSnapShot() {
    if (path != null) {
      if(changedIsolate || changedFuncs) {
        fireEventChanged(ISOLATE_UPDATE, path);
      }
    }
  }

  private static class ApplyToAllPacket extends OutgoingPacket {
    private int funcs;

    public ApplyToAllPacket(int funcs) {
      this.funcs = funcs;
    }

    public int getProtocolID() {
      // Protocol 52 carries one int of function bits, applied to all paths.
      return 52;
    }

    public void siphonData(DataOutput dos) throws IOException {
      dos.writeInt(funcs);
    }
  }


  private static class IsolatePacket extends OutgoingPacket {
    private int faderNumber;
    private int pathNumber;
    private int funcs;
    private boolean isolated;

    public IsolatePacket(int faderNumber, int pathNumber, int funcs, boolean isolated) {
      this.faderNumber = faderNumber;
      this.pathNumber = pathNumber;
      this.funcs = funcs;
      this.isolated = isolated;
    }

    public int getProtocolID() {
      return 36;
    }

    /**
     * The payload is 10 bytes: fader number as a short, path number as a short, functions as an
     * int, then isolated as a short that is 0 or 1.
     */
    public void siphonData(DataOutput dos) throws IOException {
      dos.writeShort(faderNumber);
      dos.writeShort(pathNumber);
      dos.writeInt(funcs);

      int val = 0;

      if (isolated) {
        val = 1;
      }

      dos.writeShort(val);
    }
  }


}
