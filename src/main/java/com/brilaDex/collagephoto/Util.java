package com.brilaDex.collagephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

/**
 * View makers and bitmap readers of the collage screens. The view makers shared with
 * com.brilaDex.lib.Util go through it.
 */
public class Util {
    public static ImageView createImageView(Context context,int x,int y,int width,int height){
        return com.brilaDex.lib.Util.createImageView(context,x,y,width,height);
    }

    public static Button createImageViewButton(Context context,int x,int y,int width,int height){
        return com.brilaDex.lib.Util.createImageViewButton(context,x,y,width,height);
    }

    /**
     * A FrameLayout to be added to a LinearLayout.
     */
    public static FrameLayout createLayerFrameContainofLine(Context context,int x,int y,int width,int height){
        return com.brilaDex.lib.Util.createLayerLin(context,x,y,width,height);
    }

    /**
     * Against the parent's right edge, centred vertically; x is the gap from the right edge.
     */
    public static FrameLayout createFrameRight(Context context,int x,int y,int width,int height){
        FrameLayout layout=new FrameLayout(context);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(width,height);
        par.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        par.rightMargin=x;
        par.topMargin=y;
        layout.setLayoutParams(par);
        return layout;
    }

    public static FrameLayout createFrameTop(Context context,int x,int y,int width,int height){
        return com.brilaDex.lib.Util.createLayerTop(context,x,y,width,height);
    }

    /**
     * The bitmap of an asset file, or null when it can't be read.
     */
    public static Bitmap readAssets(String path,Context context){
        try {
            InputStream in=context.getAssets().open(path);
            Bitmap bitmap=BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Decodes with a power-of-two sample size, the largest that keeps the longer side at least
     * size. Null when the file is not an image.
     */
    public static Bitmap decodeFile(File file,int size){
        BitmapFactory.Options bounds=new BitmapFactory.Options();
        bounds.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(file.getPath(),bounds);
        if(bounds.outWidth<=0||bounds.outHeight<=0)return null;
        int longer=Math.max(bounds.outWidth,bounds.outHeight);
        int scale=1;
        while (longer/(scale*2)>=size){
            scale*=2;
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize=scale;
        return BitmapFactory.decodeFile(file.getPath(),options);
    }

    /**
     * The bitmap of an image file, or null.
     */
    public static Bitmap readSdCard(String path){
        return BitmapFactory.decodeFile(path);
    }
}
