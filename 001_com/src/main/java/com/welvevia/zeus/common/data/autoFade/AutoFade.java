/*
 * Groups the options and memory settings of one auto fade under a shared ID, creating both parts
 * in the constructor.
 */
package com.welvevia.zeus.common.data.autoFade;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AutoFade {

    private int Id;

    private OptionsAutoFade optionsAutoFade;
    private MemoryAutoFade memoryAutoFade;

    /**
     * Both parts get the same ID; the getters return these same instances, so changes made through
     * them are seen here and in toString.
     */
    public AutoFade(int Id) {

        this.Id = Id;

        optionsAutoFade = new OptionsAutoFade(this.Id,1);
        memoryAutoFade = new MemoryAutoFade(this.Id);
    }


    public int getID() {
        return Id;
    }

    public OptionsAutoFade getAutoFadeOptionContext() {
        return optionsAutoFade;
    }

    public MemoryAutoFade getAutoFadeMemoryContext() {
        return memoryAutoFade;
    }


    public String toString() {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("Auto Fade Number" + Id)
                .append("Options", optionsAutoFade)
                .append("Memory", memoryAutoFade);
        return tsb.toString();
    }

}
