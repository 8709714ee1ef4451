/*
 * Holds one memory slot's id, display texts and flags. Identity is the id alone, so two instances
 * with the same id are equal and hash alike whatever their labels, validity or context.
 */
package com.welvevia.zeus.common.model.mem.setup;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Memory {
    private int memId;
    private String numberLabel = "";
    private String label = "";
    private String desc = "";
    private boolean inverse = false;
    private boolean valid = false;
    private int context;

    public Memory(int id) {
          memId = id;
          // Ids up to 99, negatives included, get their decimal text, e.g. 42 gives "42"; 100 and
          // above keep the empty label.
          if (memId <= 99) {
              numberLabel = String.valueOf(memId);
          }
    }

    public final int getId() {
        return memId;
    }

    public final String getNumberLabel() {
        return numberLabel;
    }

    public final String getLabel() {
        return label;
    }

    public final String getDesc() {
        return desc;
    }


    public final int getContext() {
        return context;
    }

    public final boolean isValid() {
        return valid;
    }

    public final boolean isInverse() {
        return inverse;
    }

    public final void setInverse(boolean value) {
        inverse = value;
    }

    public final void setContext(int value) {
        context = value;
    }

    public final void setValid(boolean value) {
        valid = value;
    }

    /**
     * Stores both references as given, with no null check.
     */
    public final void update(String label, String desc) {
        this.label = label;
        this.desc = desc;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Memory)) {
            return false;
        }
        Memory m = (Memory) o;
        return m.getId() == memId;
    }

    /**
     * Depends only on the id, matching equals; for example id 5 gives 37*17+5 = 634.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + memId;

        return result;
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("id", memId)
                .append("label", label)
                .append("desc", desc)
                .append("valid", valid)
                .append("inverse", inverse)
                .append("context", context)
                .toString();

    }
}
