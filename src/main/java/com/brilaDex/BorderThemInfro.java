/*
 * Holds one border theme entry: its index, its source link, and whether that link is an asset
 * (TYPE_ASSETS) or on the SD card (TYPE_SDCARD).
 */
package com.brilaDex;

public class BorderThemInfro {
    public static final int TYPE_ASSETS=1;
    public static final int TYPE_SDCARD=2;
    public int index;
    public String linkSOURE;
    public int typeSOURCE;
    public BorderThemInfro(String linkSOURE, int index, int typeSOURCE) {
        this.typeSOURCE = typeSOURCE;
        this.linkSOURE = linkSOURE;
        this.index = index;
    }

}
