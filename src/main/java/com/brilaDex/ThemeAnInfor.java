package com.brilaDex;

/**
 * An animated theme: its folder and the number of files in it.
 */
public class ThemeAnInfor {
    public String sourceParentTheme;
    public int lenght;

    public ThemeAnInfor(String sourceParentTheme, int lenght) {
        this.sourceParentTheme = sourceParentTheme;
        this.lenght = lenght;
    }
}
