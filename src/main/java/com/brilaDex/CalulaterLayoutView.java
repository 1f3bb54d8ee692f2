/*
 * Computes where a video or animation view sits inside a square frame for a given border theme.
 * The result is FrameLayout params together with the plain size and offsets, wrapped in a
 * PaddingVideoInfor. Both methods start from a widthOut-by-widthOut square at the top-left and
 * scale every size and offset from widthOut alone. Higher theme indexes take their layout from a
 * small text file in the border theme folder. In getParVideo, lower indexes use fixed fractions
 * instead.
 */
package com.brilaDex;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brilaDex.lib.Util;

public class CalulaterLayoutView {
    /**
     * Themes from 10 up read their layout from the theme file. Every lower index keeps the
     * full-width square with zero margins, so only file-backed themes differ here.
     */
    public static PaddingVideoInfor getPar_Ani_Video(Context context,int indexTheme, int widthOut, int heightOut){


        int w=widthOut;
        int h=widthOut;
        FrameLayout.LayoutParams pr= new FrameLayout.LayoutParams(w,h);
        int width=w;
        int height=h;
        int padLeft=0;
        int padTop=0;

        if(indexTheme>=10){
            // file holds "width:height:left:top" as fractions of the output width
            String parValueString=Util.readFromFile(context, AppUtil.get_Path_Border_Theme("icon_bother"+indexTheme+"_tst"));
            // A missing file leaves pr as first built, which has no gravity set, unlike every
            // other branch.
            if(parValueString!=null){
                // All four fields are parsed before any size is assigned. A short or malformed
                // file therefore throws before w and h change, and the full square with zero
                // margins is kept.
                String [] values=parValueString.split(":");
                try {
                    float widthPerChild=Float.parseFloat(values[0]);
                    float heightPerChild=Float.parseFloat(values[1]);
                    float startLeftPer=Float.parseFloat(values[2]);
                    float startTopPer=Float.parseFloat(values[3]);

                    // With widthOut 720 and the file "0.5:0.5:0.25:0.1", w and h become 360,
                    // padLeft 180 and padTop 72. The int cast truncates toward zero.
                    w=(int) (widthPerChild*widthOut);
                    h=(int) (heightPerChild*widthOut);
                    pr= new FrameLayout.LayoutParams(w,h);

                    try {
                        pr.gravity=Gravity.LEFT | Gravity.TOP;
                        padLeft=(int) (startLeftPer*widthOut);
                        padTop=(int) (startTopPer*widthOut);


                        width=w;
                        height=h;
                    }catch (Exception ex){
                    }
                }catch (Exception ex){

                }



            }

        }else {
            pr= new FrameLayout.LayoutParams(w,h);
            pr.gravity=Gravity.LEFT | Gravity.TOP;
            padLeft=0;
            padTop=0;
        }

        // Margins are applied last so that every branch, including the fallback, gets the same
        // offsets that are stored in PaddingVideoInfor.
        pr.leftMargin=padLeft;
        pr.topMargin=padTop;

        PaddingVideoInfor pa=new PaddingVideoInfor(pr,width,height,padLeft,padTop);

        return pa;
    }

        /**
         * Follows the same scheme as getPar_Ani_Video, but the file lookup starts at theme 9 and
         * themes 1 to 8 use fixed fractions. Zero, negative indexes or an unreadable file keep the
         * full square with zero margins.
         */
        public static PaddingVideoInfor getParVideo(Context context, int indexTheme, int widthOut, int heightOut) {
        FrameLayout.LayoutParams pr;
        int width;
        int height;
        int padLeft;
        int padTop;

        int w = widthOut;
        int h = widthOut;
        pr = new FrameLayout.LayoutParams(w, h);
        width = w;
        height = h;
        padLeft = 0;
        padTop = 0;


        if (indexTheme >= 9) {
            // file holds "width:height:left:top" as fractions of the output width
            String parValueString = Util.readFromFile(context, AppUtil.get_Path_Border_Theme("icon_bother" + indexTheme + "_tst"));
            if (parValueString != null) {
                String[] values = parValueString.split(":");

                // All four values are parsed before w and h change, so any parse or index failure
                // keeps the full square.
                try {
                    float widthPerChild = Float.parseFloat(values[0]);
                    float heightPerChild = Float.parseFloat(values[1]);
                    float startLeftPer = Float.parseFloat(values[2]);
                    float startTopPer = Float.parseFloat(values[3]);

                    w = (int) (widthPerChild * widthOut);
                    h = (int) (heightPerChild * widthOut);
                    pr = new FrameLayout.LayoutParams(w, h);

                    try {
                        pr.gravity = Gravity.LEFT | Gravity.TOP;
                        padLeft = (int) (startLeftPer * widthOut);
                        padTop = (int) (startTopPer * widthOut);
                        width = w;
                        height = h;
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                }

            }
        }

        // The index checks below are equalities, so at most one fixed layout applies and none
        // overlaps the file branch above. For theme 8 with widthOut 1000, the view is an 800
        // square offset 100 from the left and top.
        if (indexTheme == 8) {
            w = (int) (widthOut * 0.8);
            h = (int) (widthOut * 0.8);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.1f);
            padTop = (int) (widthOut * 0.1f);
        }

        // Theme 7 repeats the default full square with zero offsets, but it sets gravity
        // explicitly.
        if (indexTheme == 7) {
            w = (int) (widthOut * 1);
            h = (int) (widthOut * 1);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.0f);
            padTop = (int) (widthOut * 0.0f);
        }
        if (indexTheme == 6) {
            // With widthOut 1000, theme 6 gives a 680 square at left 170, top 170.
            w = (int) (widthOut * 0.68);
            h = (int) (widthOut * 0.68);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.17f);
            padTop = (int) (widthOut * 0.17f);
        }

        if (indexTheme == 5) {
            // Offsets can differ per axis. With widthOut 1000, theme 5 gives an 820 square at left
            // 100, top 80.
            w = (int) (widthOut * 0.82);
            h = (int) (widthOut * 0.82);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.1f);
            padTop = (int) (widthOut * 0.08f);
        }

        if (indexTheme == 4) {
            w = (int) (widthOut * 0.84);
            h = (int) (widthOut * 0.84);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.08f);
            padTop = (int) (widthOut * 0.09f);
        }

        if (indexTheme == 3) {
            w = (int) (widthOut * 0.83);
            h = (int) (widthOut * 0.83);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.04f);
            padTop = (int) (widthOut * 0.1f);
        }

        if (indexTheme == 2) {
            // With widthOut 1000, theme 2 gives a 910 square at left 80, top 50.
            w = (int) (widthOut * 0.91);
            h = (int) (widthOut * 0.91);
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = (int) (widthOut * 0.08f);
            padTop = (int) (widthOut * 0.05f);
        }
        if (indexTheme == 1) {
            w = widthOut;
            h = widthOut;
            pr = new FrameLayout.LayoutParams(w, h);
            width = w;
            height = h;
            pr.gravity = Gravity.LEFT | Gravity.TOP;
            padLeft = 0;
            padTop = 0;
        }
        // The offsets are copied into pr here so that the returned params and the plain values in
        // PaddingVideoInfor agree.
        pr.leftMargin = padLeft;
        pr.topMargin = padTop;
        PaddingVideoInfor pa = new PaddingVideoInfor(pr, width, height, padLeft, padTop);

        return pa;
    }

}
