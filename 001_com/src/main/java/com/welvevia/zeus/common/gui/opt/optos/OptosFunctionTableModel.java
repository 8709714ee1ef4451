/*
 * Table model with one row per function in the OptosModel's function data, ordered by
 * FunctionMapping. The key order is fixed when initModel runs, while getRowCount reads the map's
 * current size. Each row resolves, by function ID through the model, to its target and to whether
 * it is selectable.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.util.List;
import java.util.ResourceBundle;

public class OptosFunctionTableModel extends OptosTargetTableModel
{

  static ResourceBundle res = java.util.ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

  private List sortedFunctions;

  public void initModel(IOList list, Object[] args)
  {
    // Unlike the channel and auto fade models, this one takes the OptosModel from args[0].
    optosTargetModel = (OptosModel) args[0];

    // functions 76-84 are sorted before functions 20-75
    sortedFunctions = FunctionMapping.getMapping(optosTargetModel.getFunctionData(),
                                        19,
                                        20, 
                                        75,
                                        76, 
                                        84);
  }


  /**
   * row must be below the size of the list sorted in initModel. For example, keys 5, 30, 80 and 90
   * give rows for 5, 80, 30 and 90 in that order.
   */
  public OptosTarget getTargetFromRow(int row)
  {
    Integer targetId = (Integer)sortedFunctions.get(row);
    return optosTargetModel.getFunctionTarget(targetId);
  }


  /**
   * Zero before initModel.
   */
  public int getRowCount()
  {
    if(optosTargetModel == null)
    {
      return 0;
    }
    else
    {
      return optosTargetModel.getFunctionData().size();
    }
  }
  /**
   * Asks the model whether the function at this sorted row may be assigned.
   */
  public boolean isRowAssignable(int row)
    {
        Integer targetId = (Integer)sortedFunctions.get(row);
      
      return optosTargetModel.isFunctionSelectable(targetId);
    }

   

}
