/*
 * Keeps the console's view of opto assignments: a fixed grid of optos per card, built once by
 * init, and an ordered row list in which each opto appears once or more, one row per connected
 * target. Core messages either rebuild all rows of one opto from ten function records or apply a
 * single connect, disconnect or lock change. Each record is resolved to a target through the
 * channel ports, the auto fade model or the function table. Listeners get a copy of the row list
 * as OPTOS_SOURCE, followed by an OPTOS_TARGET event. Requests from the UI only send small
 * OptoPacket messages, and apart from init the row list changes only when core messages are
 * handled.
 */
package com.welvevia.zeus.common.model.opt.optos;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.data.autoFade.OptionsAutoFade;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefReceiver;
import com.welvevia.zeus.common.model.autoFade.AutoFadeModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OptosModel extends CountRefReceiver
{
  private static final Logger logger = Logger.getLogger(OptosModel.class);

  /**
   * Used to split a flat opto id into card and position in the message handlers and to rebuild
   * that id in removeOpto.
   */
  public static final int NUM_OPTOS_PER_CARD = AudioSystem.getAudioSystem()
                                                                          .getNumberOfOptosPerCard();

  private static final int MAX_FUNC_PER_OPTO = 10;
  public static final EventType OPTOS_SOURCE = new DefaultEventType();
  public static final EventType OPTOS_TARGET = new DefaultEventType();
  /**
   * CHAN_CUT and CHAN_FDR hold the same values 1 and 2 that getTarget resolves to channel targets
   * through portTargetData.
   */
  public static Integer FUNCTIONS = new Integer("0");
  public static Integer CHAN_CUT = new Integer("1");
  public static Integer CHAN_FDR = new Integer("2");
  /**
   * Action codes read from update messages in processOptoUpdate and written into outgoing packets
   * by sendConnection.
   */
  public static final int CONNECT = 0;
  public static final int DISCONNECT = 1;
  public static final int TOGGLE_LOCK = 2;
  public static final int MOVE_OPTO = 3;

  public OptosModel(BaseMsgHandler msgHandler)
  {
    super(msgHandler);
  }

  /**
   * Indexed [card][opto]; stays null until init, so the range checks in both message handlers drop
   * any message that arrives earlier.
   */
  private OptosSource[][] optos;
  private boolean init = false;
  private Map portTargetData = new HashMap(); // OptosChannel targets keyed by PortKey
  /**
   * Loaded from OptosFunctionData in init and null before that.
   */
  private Map functionData; // OptosTarget objects keyed by function id
  private AutoFadeModel autoFadeModel;


  /**
   * Row list handed to listeners; it starts with one empty row per opto and gains rows when an
   * opto gets more targets, and the insert positions used keep the rows of one opto next to each
   * other.
   */
  private List optoList = Collections.synchronizedList(new ArrayList());
  // Used when evaluating when to send the message
  // to the UI, we only send once all optos have been updated
  private int lastOptoNum;


  @Override
  public void processQueueMsg(IncomingMsg msg)
  {
    // Sub type 23 carries the full state of one opto and 159 a single change with an action code;
    // any other sub type is ignored.
    if ((msg.getMemorySubType() == 23))
    {
      processOptoSnapshot(msg);
    }
    else if ((msg.getMemorySubType() == 159))
    {
      processOptoUpdate(msg);
    }
  }

  public void processOptoSnapshot(IncomingMsg msg)
  {
    OptosTarget target = null;
    if (msg.getMemorySubType() != 23)
    {
      return;
    }

    int optoID = -1;
    int funcID = -1;
    int inputSrc = -1;
    int signal = -1;
    boolean locked = false;
    Integer node = AudioSystem.LOCAL_DESK_NODE;
    PortKey inputKey = MiscValues.NO_PORT;

    WelveviaDataInput dataInputStream = null;
    try
    {
      dataInputStream = msg.getInputStream();
      optoID = dataInputStream.readShort();
    }
    catch (IOException ex)
    {
      logger.fatal("reading Opto num from stream", ex);
    }

    // With 8 optos per card, id 19 gives card 2, opto 3.
    int optoCard = optoID / NUM_OPTOS_PER_CARD;
    int optoNum = optoID % NUM_OPTOS_PER_CARD;

    if (optos != null && optoCard < optos.length && optoNum < optos[optoCard].length)
    {
      OptosSource source = optos[optoCard][optoNum];
      if (source == null)
      {
        return;
      }

      OptosSource opto = null;
      int row = 0;
      int numPos = 0;
      // Removes every existing row of this opto, first unlocking and unlinking its target, and
      // remembers where that block of rows started.
      Iterator iter = optoList.iterator();

      while (iter.hasNext())
      {
        opto = (OptosSource)iter.next();
        if (opto.getCard() == source.getCard() && opto.getOpto() == source.getOpto())
        {
          if (opto.getTarget() != null)
          {
            opto.getTarget().setLocked(false);
            opto.getTarget().removeConnection();
          }
          // Computed before each removal, so for rows at 4, 5 and 6 it yields 4 on every pass as
          // the block shrinks; row stays 0 if the opto has no rows.
          row = findOptoRow(opto);
          iter.remove();
        }
      }

      // One empty row takes the place of the removed block, and the records below either fill it
      // or add rows after it.
      OptosSource newOpto = new OptosSource(source.getCard(), source.getOpto());
      optoList.add(row, newOpto);


      // The snapshot always holds ten records; a record with function 0, or one whose target
      // cannot be found, resolves to null and is skipped.
      for (int i = 0; i < MAX_FUNC_PER_OPTO; i++)
      {
        try
        {
          funcID = dataInputStream.readShort();
          inputSrc = dataInputStream.readShort();
          signal = dataInputStream.readByte();
          locked = (dataInputStream.readByte() != 0);
          node = new Integer(dataInputStream.readUnsignedShort());
          inputKey = new PortKey(inputSrc, node);
        }
        catch (IOException ex)
        {
          logger.warn("reading from stream", ex);
        }

        if (logger.isInfoEnabled())
        {
          logger.info(
            "OPTOS FROM CORE : opto id " +
            optoID +
            " funcId " +
            funcID +
            " input " +
            inputSrc +
            " signal " +
            signal +
            " locked " +
            locked +
            " node " +
            node);
        }

        target = getTarget(funcID, inputKey, inputSrc);

        if (target != null && source != null)
        {
          updateOptoList(source, target, funcID, signal, inputKey, locked);
        }
      }

      // Events fire only for the snapshot whose id equals lastOptoNum; snapshots for other ids
      // update the list without notifying anyone.
      if (optoID == lastOptoNum)
      {
        // Listeners get a copy, so later changes to optoList do not alter the list they were
        // handed.
        List newOptoList = new ArrayList(optoList);
        fireEventChanged(OPTOS_SOURCE, newOptoList, this);
        fireEventChanged(OPTOS_TARGET);
      }
    }
    else
    {
      if (logger.isInfoEnabled())
      {
        logger.info("Invalid opto [" + optoCard + ":" + optoNum + "]");
      }
    }
  }

  public void processOptoUpdate(IncomingMsg msg)
  {
    try
    {
      WelveviaDataInput dataInputStream = msg.getInputStream();
      // Single bytes here, so function ids above 127 come out negative in this message.
      int optoID = dataInputStream.readUnsignedByte();
      int funcID = dataInputStream.readByte();
      int inputSrc = dataInputStream.readShort();
      Integer node = new Integer(dataInputStream.readUnsignedShort());
      int signal = dataInputStream.readByte();
      PortKey inputKey = new PortKey(inputSrc, node);
      int action = dataInputStream.readByte();
      // The lock flag is a short in this message but a single byte in the snapshot.
      boolean locked = (dataInputStream.readShort() != 0);

      if (logger.isInfoEnabled())
      {
        logger.info(
          "UPDATE FROM CORE : opto id " +
          optoID +
          " funcId " +
          funcID +
          " inputSrc " +
          inputSrc +
          " node " +
          node.intValue() +
          " signal " +
          signal +
          " action " +
          action);
      }

      OptosTarget target = null;
      OptosSource source = null;

      int optoCard = optoID / NUM_OPTOS_PER_CARD;
      int optoNum = optoID % NUM_OPTOS_PER_CARD;

      if (optos != null && optoCard < optos.length && optoNum < optos[optoCard].length)
      {
        source = optos[optoCard][optoNum];
      }
      else
      {
        return;
      }

      if (source != null)
      {
        // When no target is found, CONNECT does nothing and DISCONNECT and TOGGLE_LOCK match no
        // row.
        target = getTarget(funcID, inputKey, inputSrc);

        OptosSource opto = null;

        switch (action)
        {

          case CONNECT:
          {

            if (target != null)
            {
              // A connect from the core always patches the row unlocked.
              updateOptoList(source, target, funcID, signal, inputKey, false);
            }
            break;
          }

          /*
           * disconnect the target from this opto; the row itself is only
           * removed if the opto has more than one row in the list.
           */

          case DISCONNECT:
          {
            // location ends as the index of the last row of this opto holding the target, and
            // counter as the number of rows the opto has; with rows at 6 and 7 and the target at
            // 7, row 7 is removed, while a lone row only loses its target.
            int location = -1;
            int optoCount = 0;
            int counter = 0;
            Iterator iter = optoList.iterator();
            while (iter.hasNext())
            {
              opto = (OptosSource)iter.next();
              if (opto.getCard() == source.getCard() && opto.getOpto() == source.getOpto())
              {
                if (opto.getTarget() != null && opto.getTarget().equals(target))
                {
                  opto.getTarget().removeConnection();
                  opto.removeTarget();
                  location = optoCount;
                }
                counter++;
              }
              optoCount++;
            }

            if (counter > 1 && location >= 0)
            {
              optoList.remove(location);
            }
            break;
          }

          case TOGGLE_LOCK:
          {
            Iterator iter = optoList.iterator();
            while (iter.hasNext())
            {
              opto = (OptosSource)iter.next();
              if (opto.getCard() == source.getCard() && opto.getOpto() == source.getOpto() &&
                  opto.getTarget() != null && opto.getTarget().equals(target))
              {
                // The lock state is taken from the message rather than inverted locally.
                opto.setLocked(locked);
                target.setLocked(locked);
              }
            }
          }

        }
        // Runs for every action once the source is valid, including codes other than the three
        // handled, and also asks the auto fade model to resend its snapshot.
        List newOptoList = new ArrayList(optoList);
        fireEventChanged(OPTOS_SOURCE, newOptoList, this);
        fireEventChanged(OPTOS_TARGET);
        ConsoleState.getConsoleState().getAutoFadeModel().sendSnapShot();
      }
    }
    catch (IOException ex)
    {
      logger.warn("reading from stream", ex);
    }

  }

  /**
   * Patches the record into every row of this opto that has no target; if there is none, it
   * inserts a new row right after the opto's last row.
   */
  private void updateOptoList(OptosSource source, OptosTarget target, int funcID, int signal,
    PortKey inputKey, boolean locked)
  {
    boolean patched = false;
    OptosSource opto = null;
    Iterator iter = optoList.iterator();
    while (iter.hasNext())
    {
      opto = (OptosSource)iter.next();
      if (opto != null && source != null && opto.getCard() == source.getCard() &&
          opto.getOpto() == source.getOpto() && opto.getTarget() == null)
      {

        /*
         * patch the target into a free row of this opto.
         */

        target.addConnection(opto);
        target.setLocked(locked);

        opto.setTarget(target);
        opto.setFuncID(funcID);
        opto.setSource(inputKey);
        opto.setLocked(locked);
        opto.setSignal(signal);
        patched = true;
      }
    }

    if (!patched)
    {
      // no free optos can be found so add a new row
      if (opto != null && target != null)
      {

        opto = new OptosSource(source.getCard(), source.getOpto());
        target.addConnection(opto);
        target.setLocked(locked);

        opto.setTarget(target);
        opto.setFuncID(funcID);
        opto.setSource(inputKey);
        opto.setLocked(locked);
        opto.setSignal(signal);

        // findNextOptoRow returns the last index of this opto's rows, or -1 when it has none,
        // which puts the new row at index 0.
        optoList.add(findNextOptoRow(source) + 1, opto); /* add after same optos */
      }
    }
  }

  /**
   * Function 0 gives no target, 1 and 2 give the channel target for the input port, and the auto
   * fade id gives the auto fade option at row inputSrc. Any other id is looked up in functionData
   * and gives null when the map has no entry.
   */
  private OptosTarget getTarget(int funcID, PortKey inputKey, int inputSrc)
  {
    OptosTarget target;
    switch (funcID)
    {
      case 0: // none
        target = null;
        break;
      case 1: // cut
      case 2: // fdr
        target = getInputSrc(inputKey);
        break;

      case OptionsAutoFade.AUTO_FADE_FUNC_ID: // send autoFade
        target = getAutoFadeAtRow(inputSrc).getAutoFadeOptionContext();
        break;

      default:
        target = (OptosTarget)getFunctionData().get(new Integer(funcID));
        break;
    }
    return target;
  }

  /**
   * Returns the index of this opto's first row as last index minus (count - 1), which holds while
   * its rows are contiguous: rows at 4, 5 and 6 give 6 - 2 = 4, and no rows give -1 - (-1) = 0.
   */
  private int findOptoRow(OptosSource optoSource)
  {
    int counter = -1;

    int row = findNextOptoRow(optoSource);

    Iterator iter = optoList.iterator();
    while (iter.hasNext())
    {
      OptosSource source = (OptosSource)iter.next();
      if (source.getOpto() == optoSource.getOpto() && source.getCard() == optoSource
                                                                                          .getCard())
      {
        counter++;
      }
    }
    return row - counter;
  }

  /**
   * Returns the index of the last row matching card and opto, or -1 if there is none.
   */
  private int findNextOptoRow(OptosSource optoSource)
  {
    int row = -1;
    int index = 0;
    Iterator iter = optoList.iterator();
    while (iter.hasNext())
    {
      OptosSource source = (OptosSource)iter.next();
      if (source.getOpto() == optoSource.getOpto() && source.getCard() == optoSource
                                                                                          .getCard())
      {
        row = index;
      }
      index++;
    }
    return row;
  }

  /**
   * Returns the live synchronized list, not a copy as the events do.
   */
  public List getOptoList()
  {
    return this.optoList;
  }

  private boolean optoEqual(OptosSource opto, int funcID, PortKey inputKey, int signal)
  {
    return (opto.getFuncID() == funcID && opto.getSource().equals(inputKey) && opto
      .getSignal() == signal);
  }

  // Returns the channel target for the given input port
  public OptosTarget getInputSrc(PortKey inputSrc)
  {
    return (OptosTarget)portTargetData.get(inputSrc);
  }

  private void initAllChannelData()
  {
    List allIOLists = AudioSystem.getAudioSystem().getAllInputPortLists();
    Iterator panelListIter = allIOLists.iterator();
    while (panelListIter.hasNext())
    {
      List lists = (List)panelListIter.next();
      Iterator listIter = lists.iterator();
      while (listIter.hasNext())
      {
        IOList list = (IOList)listIter.next();
        initChannelData(list);
      }
    }
  }

  /**
   * Creates one OptosChannel for each Port whose key is not yet mapped, so repeating a list adds
   * nothing; entities that are not Ports are skipped.
   */
  public void initChannelData(IOList ioList)
  {
    AssignableSetupEntity[] entities = new AssignableSetupEntity[ioList.size()];
    ioList.getEntities(entities);

    for (int index = 0; index < entities.length; index++)
    {
      AssignableSetupEntity entity = entities[index];
      // only add targets for ports that are not already present
      if (!portTargetData.containsKey(entity.getPortKey()) && entity instanceof Port)
      {
        OptosChannel target = new OptosChannel(1, (Port)entity,
          1);
        portTargetData.put(entity.getPortKey(), target);
      }
    }
  }

  public OptosTarget getFunctionTarget(Integer targetId)
  {
    return (OptosTarget)getFunctionData().get(targetId);
  }

  /**
   * Only the listed ids can be selected, and only when their target is not fixed; every other id
   * is reported as not selectable.
   */
  public boolean isFunctionSelectable(int targetID)
  {
    boolean isSelectable = true;

    OptosTarget target = getFunctionTarget(new Integer(targetID));
    if (targetID == 10 || targetID == 11 || targetID == 13 || targetID == 14 ||
        targetID == 19 || targetID == 21 ||
        (targetID >= 76 && targetID <= 84))
    {
      if (target.isFixed())
      {
        isSelectable = false;
      }
    }
    else
    {
      isSelectable = false;
    }
    return isSelectable;
  }

  public Map getFunctionData()
  {
    return this.functionData;
  }

  public int getListCount()
  {
    return optoList.size();
  }

  /**
   * Builds the grid and the initial row list in card-major order, with separate OptosSource
   * objects for each. For example, 2 cards of 8 give 16 rows and a lastOptoNum of 15.
   */
  private void createSourceOptos()
  {
    int numCards = AudioSystem.getAudioSystem().getMiscAudioInfo()
                                                               .getNumRelayOptoCards();
    optos = new OptosSource[numCards][NUM_OPTOS_PER_CARD];
    int optoPos = 0;
    for (int cardNum = 0; cardNum < optos.length; cardNum++)
    {
      for (int optoNum = 0; optoNum < NUM_OPTOS_PER_CARD; optoNum++)
      {
        optos[cardNum][optoNum] = new OptosSource(cardNum, optoNum);
        optoList.add(optoPos, new OptosSource(cardNum, optoNum));
        optoPos++;
      }
    }
    lastOptoNum = (optoList.size() - 1);
  }

  /**
   * Function targets send their id with no port, channel targets send their input port with the
   * caller's function id, and auto fade options send their id as a local port with the auto fade
   * function id. The signal always comes from the target, sourceRow goes out as the opto field,
   * and optoList is left unchanged.
   */
  public void requestAction(int sourceRow, OptosTarget target, int targetFuncId, int action,
    OptosSource source)
  {

    PortKey sourceNum = MiscValues.NO_PORT;
    int funcID = 0;
    int signal = 1;
    if (target instanceof OptosFunction)
    {
      funcID = target.getTargetID();
      sourceNum = MiscValues.NO_PORT;
    }
    else if (target instanceof OptosChannel)
    {
      OptosChannel channel = (OptosChannel)target;
      sourceNum = channel.getInputSourceNum();
      funcID = targetFuncId;
    }
    else if (target instanceof OptionsAutoFade)
    {
      sourceNum = new PortKey(((OptionsAutoFade)target).getID(),
        AudioSystem.LOCAL_DESK_NODE);
      funcID = OptionsAutoFade.AUTO_FADE_FUNC_ID;
    }
    signal = target.getSignal();

    sendConnection(sourceRow, funcID, sourceNum, signal, action);
  }

  /**
   * Rebuilds the flat opto id, the inverse of the split in the handlers: card 2, opto 3 with 8 per
   * card gives 19. It only sends a disconnect with signal 0 and does not change optoList.
   */
  private void removeOpto(OptosSource opto)
  {
    if (opto != null)
    {
      int optoNum = opto.getCard() * NUM_OPTOS_PER_CARD + opto.getOpto();
      sendConnection(optoNum, opto.getFuncID(), opto.getSource(), 0,
        OptosModel.DISCONNECT);
    }
  }

  /**
   * Nothing is sent for a null target or for one that is not connected to any opto.
   */
  public void removeOpto(OptosTarget target)
  {
    if (target == null)
    {
      return;
    }
    OptosSource source = target.getConnection();
    if (source != null)
    {
      removeOpto(source);
    }
  }

  /**
   * Sends the row's current record with TOGGLE_LOCK; the packet itself carries no lock value.
   */
  public void setOptoLocked(int optoNum, OptosSource opto)
  {
    sendConnection(optoNum, opto.getFuncID(), opto.getSource(), opto.getSignal(),
      OptosModel.TOGGLE_LOCK);
  }

  private void sendConnection(int row, int funcID, PortKey sourceNum, int signal, int action)
  {
    if (logger.isInfoEnabled())
    {
      logger.info("SEND OPTOS opto: " + row + " funcID: " + funcID + " sourceNum: " +
                  sourceNum + " signal: " + signal + " action " + action);
    }

    Communicator.instance()
                .sendPacket(new OptoPacket(row, funcID, sourceNum, signal, action));
  }

  /**
   * Returns lastOptoNum, which createSourceOptos sets to the row count minus one.
   */
  public int getNumFittedOptos()
  {
    return this.lastOptoNum;
  }

  /**
   * Serialised as eight bytes: row, function id, signal and action as single bytes, and the port
   * id and node as shorts.
   */
  private static class OptoPacket extends OutgoingPacket
  {
    private int row;
    private int funcID;
    private PortKey sourceNum;
    private int signal;
    private int action;


    public OptoPacket(int row, int funcID, PortKey sourceNum, int signal, int action)
    {

      this.row = row;
      this.funcID = funcID;
      this.sourceNum = sourceNum;
      this.signal = signal;
      this.action = action;
    }

    public int getProtocolID()
    {
      return 10;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
      // write keeps only the low eight bits, so a function id of 200 goes out as the byte 0xC8,
      // which readByte in processOptoUpdate reads back as -56.
      dos.write(row);
      dos.write(funcID);
      dos.writeShort(sourceNum.getId());
      dos.writeShort(sourceNum.getNodeValue());
      dos.write(signal);
      dos.write(action);
    }
  }

  /**
   * Runs only once, and later calls return at once; optos, channel targets, function data and the
   * auto fade model are all set here, so the handlers and the auto fade getters depend on it.
   */
  public void init()
  {
    if (init)
    {
      return;
    }

    init = true;
    createSourceOptos();
    initAllChannelData();
    functionData = OptosFunctionData.getOptoTargets();
    initAutoFade();
  }

  protected void registerListeners()
  {
    startReceiving(Apollo.RX_OPTO_ASSIGN);
  }

  protected void unregisterListeners()
  {
    stopReceiving(Apollo.RX_OPTO_ASSIGN);
  }

  /**
   * Resends a copy of the current rows without waiting for the core.
   */
  public void sendSnapShot()
  {
    List newOptoList = new ArrayList(optoList);
    fireEventChanged(OPTOS_SOURCE, newOptoList, this);
    fireEventChanged(OPTOS_TARGET);
  }

  private void initAutoFade()
  {
    autoFadeModel = ConsoleState.getConsoleState().getAutoFadeModel();
  }

  /**
   * autoFadeModel is only set in init, so this and the next two delegates need init to have run.
   */
  public List getAutoFade()
  {
    return autoFadeModel.getAutoFade();
  }

  public AutoFade getAutoFadeAtRow(int row)
  {
    return autoFadeModel.getAutoFadeAtRow(row);
  }

  public void sendUpdateToCore(int id, String label)
  {
    autoFadeModel.setAutoFadeOptions(id, label);
  }
}
