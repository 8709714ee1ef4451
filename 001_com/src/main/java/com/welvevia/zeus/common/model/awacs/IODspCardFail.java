/*
 * Error-category AWACS message that explains which functions a failed DSP card takes down.
 * getMessageDescription collects the distinct task numbers from six data words and maps each one
 * to function codes. Each code goes into a must-be-lost set or a may-be-lost set, and the mix and
 * vBus words add further lost codes. The description then lists each set's texts from
 * AwacsUtility.getDSPFailInfo, or a no-function-affected text when both sets are empty. HashSet
 * iteration order is unspecified, so the order of function texts is not fixed.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

class IODspCardFail extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    public IODspCardFail(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("DSP_CARD_FAIL_1"));

        HashSet functionIsLost = new HashSet();   // any faults which say this MUST be lost
        HashSet functionMayBeLost = new HashSet(); // none of the faults say lost but we may have lost it anyway.
        HashSet tasks = new HashSet(); // set of all the tasks reported

        int faultNumber;
        int i;

        // Data layout: [0] card index from zero, shown here one-based, so 0 prints as card 1; [1]
        // group ID; [2] to [7] task numbers; [8] mix; [9] vBus.
        short failedCard = (short) (messageData[0] + 1);
        short groupID = messageData[1];
        short mix = messageData[8];
        short vBus = messageData[9];

        description.append(failedCard);
        description.append(res.getString("IO_DSP_CARD_FAIL_STD"));


        // these are the base faults

        for (i = 0; i < 6; i++) {
          faultNumber = messageData[i + 2];

          // ignore empty entries and task 8
          if (faultNumber > 0 && faultNumber != 8) {
           // Zero and negative entries are skipped, and the set keeps repeated task numbers once,
           // so six copies of task 5 still add functions 7 and 8 only once.
           tasks.add(new Integer(faultNumber));
          }
        }

        if (tasks.size() > 0) {

          Iterator tasksIterator = tasks.iterator();
          while (tasksIterator.hasNext()) {
            faultNumber = ((Integer) tasksIterator.next()).intValue();

             // Every code added to functionIsLost differs from every code added to
             // functionMayBeLost, so no function is listed under both headings. Tasks 7 and 10
             // share function 17, and tasks 6 and 9 share function 4.
             switch (faultNumber) {
                 case 2 :
                   functionIsLost.add(new Integer(15));
                   break;
                 case 3 :
                   functionIsLost.add(new Integer(16));
                   break;
                 case 4 : // digital links
                   // Group ID 0 gives functions 11 and 12; any other group ID gives 13 and 14.
                   if (groupID == 0) { /* Input groups */
                     functionIsLost.add(new Integer(11));
                     functionIsLost.add(new Integer(12));
                   } else { /* Output groups */
                     functionIsLost.add(new Integer(13));
                     functionIsLost.add(new Integer(14));
                   }
                   break;
                 case 5 : // primary
                   functionIsLost.add(new Integer(7));
                   functionIsLost.add(new Integer(8));
                   break;
                 case 7 : // active fader
                 case 10 : // Auto fade 
                   functionIsLost.add(new Integer(17));
                   break;
                 case 11 : // Direct output
                   functionIsLost.add(new Integer(21));
                   break;
                 case 13 : // insert send
                   functionIsLost.add(new Integer(22));
                   break;
                 case 14 : // insert return
                   functionIsLost.add(new Integer(23));
                   break;
                 case 1 : // meter
                   functionMayBeLost.add(new Integer(2));
                   break;
                 case 6: // image detection
                 case 9 : // dolby
                   functionMayBeLost.add(new Integer(4));
                   break;
                 case 12 : // Stem
                   functionMayBeLost.add(new Integer(3));
                   break;
                default:
               }
            }
          }

          if (mix >= 0) {
             // A mix value of 0 adds function 20; other values add nothing.
             switch (mix) {
                 case 0 : 
                     functionIsLost.add(new Integer(20));
                     break;
                 default:
               }
             }

        // vBus 0 adds function 0 and vBus 1 adds function 1; any other value adds nothing.
        if (vBus == 0) {
            functionIsLost.add(new Integer(0));
          } else if (vBus == 1) {
            /* Broadcast */
            functionIsLost.add(new Integer(1));
          }

    // Append the descriptions of the affected functions.
        if(!functionIsLost.isEmpty()) {
          description.append(res.getString("DSP_CARD_FAIL_FUNC_ARELOST"));
          Iterator islost = functionIsLost.iterator();
          while (islost.hasNext()) {
              description.append(AwacsUtility.getDSPFailInfo((Integer) islost.next()));
          }
        }

        if(!functionMayBeLost.isEmpty()) {
          description.append(res.getString("DSP_CARD_FAIL_FUNC_MAYBELOST"));
          Iterator maybelost = functionMayBeLost.iterator();
          while (maybelost.hasNext()) {
              description.append(AwacsUtility.getDSPFailInfo((Integer) maybelost.next()));
          }
        }

        // Example: tasks {0, 8, 0, 0, 0, 0} with mix 3 and vBus 2 produce no task and no function,
        // so only the no-function-affected text is appended.
        if(functionIsLost.isEmpty() && functionMayBeLost.isEmpty()) {
          description.append(res.getString("DSP_CARD_FAIL_NO_FUNC_AFFECTED"));
        }
        return description.toString();
    }
}
