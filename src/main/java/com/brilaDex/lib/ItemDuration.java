package com.brilaDex.lib;

/**
 * One row of a choice list: its label and whether it is the chosen one.
 */
public class ItemDuration {
    public String name;
    public boolean check;

    public ItemDuration(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean getCheck() {
        return check;
    }
}
