package com.brilaDex.lib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers and the view makers the screens are built with. The view makers return the view
 * with its layout params set; x and y are margins, measured from the corner or centre named by
 * the maker's gravity.
 */
public class Util {
    public static boolean createDirIfNotExistsFullPaht(String path){
        File file=new File(path);
        if(!file.exists()){
            return file.mkdirs();
        }
        return true;
    }

    /**
     * The file's text without its trailing line break, or null when it can't be read.
     */
    public static String readFromFile(Context context,String path){
        try {
            BufferedReader reader=new BufferedReader(new FileReader(path));
            StringBuilder builder=new StringBuilder();
            String line;
            while ((line=reader.readLine())!=null){
                if(builder.length()>0){
                    builder.append("\n");
                }
                builder.append(line);
            }
            reader.close();
            return builder.toString().trim();
        }catch (Exception ex){
            return null;
        }
    }

    private static int countName=0;

    /**
     * A time-based name; the counter keeps two names made in the same millisecond apart. No
     * spaces, because commands holding these names are split on spaces.
     */
    public static synchronized String createNameTime(){
        countName++;
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())+"_"+countName;
    }

    public static boolean checkExitFile(String path){
        if(path==null)return false;
        return new File(path).exists();
    }

    public static void copyAndClose(InputStream in,OutputStream out) throws IOException {
        try {
            byte[] buffer=new byte[8192];
            int read;
            while ((read=in.read(buffer))!=-1){
                out.write(buffer,0,read);
            }
        }finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies src into dir under name, making dir first.
     */
    public static void copyFile(String src,String dir,String name){
        createDirIfNotExistsFullPaht(dir);
        try {
            copyAndClose(new FileInputStream(src),new FileOutputStream(dir+"/"+name));
        }catch (IOException ex){
        }
    }

    /**
     * Deletes a folder with everything in it, or a single file.
     */
    public static boolean deleteDir(File dir){
        File[] children=dir.listFiles();
        if(children!=null){
            for(File child:children){
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * A file path for a file or content Uri. A content Uri with no file behind it in MediaStore is
     * copied into the cache folder.
     */
    public static String getPathFromUri(Context context,Uri uri){
        if(!"content".equals(uri.getScheme())){
            return uri.getPath();
        }
        try {
            Cursor cursor=context.getContentResolver().query(uri,new String[]{MediaStore.MediaColumns.DATA},null,null,null);
            if(cursor!=null){
                String path=null;
                if(cursor.moveToFirst()){
                    int index=cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if(index!=-1){
                        path=cursor.getString(index);
                    }
                }
                cursor.close();
                if(checkExitFile(path))return path;
            }
        }catch (Exception ex){
        }
        try {
            File out=new File(context.getCacheDir(),createNameTime());
            copyAndClose(context.getContentResolver().openInputStream(uri),new FileOutputStream(out));
            return out.getPath();
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Length in ms; throws when the file has no duration.
     */
    public static long getDurationVideo(String path){
        MediaMetadataRetriever mmr=new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }finally {
            try {
                mmr.release();
            }catch (Exception ex){
            }
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bm,int newWidth,int newHeight){
        return Bitmap.createScaledBitmap(bm,newWidth,newHeight,true);
    }

    /**
     * Writes PNG for a ".png" name, JPEG otherwise, making dir first.
     */
    public static void savePhotoBitmap(Bitmap bm,String dir,String name){
        createDirIfNotExistsFullPaht(dir);
        try {
            FileOutputStream out=new FileOutputStream(dir+"/"+name);
            if(name.toLowerCase(Locale.US).endsWith(".png")){
                bm.compress(Bitmap.CompressFormat.PNG,100,out);
            }else{
                bm.compress(Bitmap.CompressFormat.JPEG,100,out);
            }
            out.close();
        }catch (IOException ex){
        }
    }

    /**
     * Centred in its parent, shifted by x and y: createLayer(c,0,-h/2+0.12*h,...) in a parent of
     * height h puts the layer's centre 12% below the parent's top.
     */
    public static FrameLayout createLayer(Context context,int x,int y,int width,int height){
        FrameLayout layout=new FrameLayout(context);
        layout.setLayoutParams(center(x,y,width,height));
        return layout;
    }

    public static FrameLayout createLayerTop(Context context,int x,int y,int width,int height){
        FrameLayout layout=new FrameLayout(context);
        layout.setLayoutParams(topLeft(x,y,width,height));
        return layout;
    }

    /**
     * y is the distance from the parent's bottom, so panels stack above the feature bar.
     */
    public static FrameLayout createLayerBottom(Context context,int x,int y,int width,int height){
        FrameLayout layout=new FrameLayout(context);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(width,height);
        par.gravity=Gravity.BOTTOM|Gravity.LEFT;
        par.leftMargin=x;
        par.bottomMargin=y;
        layout.setLayoutParams(par);
        return layout;
    }

    /**
     * A FrameLayout to be added to a LinearLayout.
     */
    public static FrameLayout createLayerLin(Context context,int x,int y,int width,int height){
        FrameLayout layout=new FrameLayout(context);
        LinearLayout.LayoutParams par=new LinearLayout.LayoutParams(width,height);
        par.leftMargin=x;
        par.topMargin=y;
        layout.setLayoutParams(par);
        return layout;
    }

    /**
     * Centred, shifted by x and y, like createLayer.
     */
    public static ImageView createImageView(Context context,int x,int y,int width,int height){
        ImageView view=new ImageView(context);
        view.setLayoutParams(center(x,y,width,height));
        return view;
    }

    public static Button createImageViewButton(Context context,int x,int y,int width,int height){
        Button view=new Button(context);
        view.setLayoutParams(center(x,y,width,height));
        return view;
    }

    public static VideoView createVideoView(Context context,int x,int y,int width,int height){
        VideoView view=new VideoView(context);
        view.setLayoutParams(topLeft(x,y,width,height));
        return view;
    }

    public static TextView createTextView(Context context,int x,int y,int width,int height){
        TextView view=new TextView(context);
        view.setLayoutParams(topLeft(x,y,width,height));
        return view;
    }

    public static TextView createTextViewCenter(Context context,int x,int y,int width,int height){
        TextView view=new TextView(context);
        view.setLayoutParams(center(x,y,width,height));
        return view;
    }

    private static FrameLayout.LayoutParams topLeft(int x,int y,int width,int height){
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(width,height);
        par.gravity=Gravity.TOP|Gravity.LEFT;
        par.leftMargin=x;
        par.topMargin=y;
        return par;
    }

    private static FrameLayout.LayoutParams center(int x,int y,int width,int height){
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(width,height);
        par.gravity=Gravity.CENTER;
        par.leftMargin=x;
        par.topMargin=y;
        return par;
    }
}
