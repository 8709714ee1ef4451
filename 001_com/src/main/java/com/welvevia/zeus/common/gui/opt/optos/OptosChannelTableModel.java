/*
 * Table model with one row per entity in an IOList, mapping each row to the optos input source
 * found by that entity's port key. initModel has to run first. It takes the function ID and
 * OptosModel from its argument array and has the model set up channel data for the list. It then
 * copies the entities into an array whose order fixes the rows.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.model.opt.optos.OptosChannel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

public class OptosChannelTableModel extends OptosTargetTableModel
{
    private AssignableSetupEntity[] entities;

    public void initModel(IOList ioList, Object[] data)
    {
        optosTargetModel = (OptosModel)data[1];
        funcId = ((Integer)data[0]).intValue();
        optosTargetModel.initChannelData(ioList);
        entities = new AssignableSetupEntity[ioList.size()];
        ioList.getEntities(entities);
    }

    /**
     * Returns null before initModel; after that, row must be below the entity count or the array
     * lookup throws.
     */
    private PortKey getPortKeyForRow(int row)
    {
        if (entities == null)
        { return null; }
        AssignableSetupEntity entity = entities[row];
        return (entity.getPortKey());
    }


    public OptosTarget getTargetFromRow(int row)
    {
        return optosTargetModel.getInputSrc(getPortKeyForRow(row));
    }


    /**
     * Assumes the row's target is a non-null OptosChannel.
     */
    public String getLabel(int row)
    {
        OptosChannel target = (OptosChannel) getTargetFromRow(row);
        return target.getLabel();
    }

    /**
     * Zero until initModel has filled entities.
     */
    public int getRowCount()
    {
        if (entities == null)
        { return 0 ; }

        return entities.length;
    }
}
