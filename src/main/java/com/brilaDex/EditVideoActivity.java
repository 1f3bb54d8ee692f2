/*
 * Runs the video editing screen: it previews a square video taken from its launching intent and
 * lets the user add a still border, an animated frame theme, a video effect or music, or rebuild
 * the video at a new per-image duration. Every choice is recorded in the static
 * VIDEO_INFOR_CONTAIN, which saveVideo reads to build ffmpeg command lists. execFFmpegBinary and
 * execFFmpegBinarySave run such a list one command at a time, each starting the next from
 * onFinish. For animated themes ShowAni gathers frame paths, then a Timer task posts to MyHandler
 * every 60 ms to swap frames on the main thread, while a looping MediaPlayer previews the music.
 */
package com.brilaDex;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilaDex.lib.ItemDuration;
import com.brilaDex.lib.ItemEffect;
import com.brilaDex.lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

public class EditVideoActivity extends Activity{
    /**
     * Screen width in pixels, read in onCreate before any view is built. The video area, the
     * border layer and the animation frame view are squares of this side, and many margins are
     * fractions of it. It is public static, so it can be read without an instance.
     */
    public static int witdhScreen;
    /**
     * Screen height in pixels. Bar heights are fractions of it: 0.08 for the title and seek bar
     * rows, 0.12 for the feature bar and 0.13 for the strips above it. On a 1920 px screen the
     * feature bar is therefore 230 px tall.
     */
    public static int heightScreen;
    /**
     * Edit state shared by every handler here: the original, current and no-effect video links,
     * plus the chosen music, border, animated theme and effect. onCreate builds and resets a new
     * one, each selection updates it, and every branch of saveVideo reads it.
     */
    public static VideoContainInfor VIDEO_INFOR_CONTAIN;
    /**
     * Seconds each input image is shown. onCreate takes it from the KEY_DURATION extra, or 1 when
     * that extra is absent, and the duration dialog overwrites it. It is also passed to the music
     * list and compared with the dialog's values to preselect a row.
     */
    public static float DURATION_FRAME = 1.0f;
    //SHOW VIDEO
    VideoView myVideo;
    /**
     * videoLayout holds myVideo and then bordervideoLayout. The later child draws on top, so
     * border images and animation frames placed in bordervideoLayout cover the video.
     */
    FrameLayout videoLayout,bordervideoLayout;
    //SHOW AnIMATION
    ValueAnimator colorAnimation;
    /**
     * Target of MyHandler's frame updates. A new one is created and added over the backing image
     * each time an animated theme is picked, and MyHandler checks it for null before drawing.
     */
    ImageView butImageAnimation;
    /**
     * Frame file paths in frame order, filled by ShowAni on its background thread and read by
     * MyHandler at position _index. ShowAni stops the ticker and clears the list before refilling
     * it.
     */
    ArrayList<String> listFileBitmap=new ArrayList<>();
    boolean flag1=false;
    int currentEditImage=0;
    /**
     * Timer whose thread runs TickClass; it is null whenever no animation is playing. stopTicker,
     * onPause, saveVideo, onDestroy and ShowAni each cancel it together with removing the queued
     * frame messages.
     */
    private Timer _timer;
    /**
     * Created in onCreate on the main thread, so it delivers frame messages there even though
     * TickClass sends them from the Timer thread.
     */
    private MyHandler handler;

    //PLAY VIDEO
    boolean playing = true;
    ImageView playbtn;
    SeekBar seekBar;
    FrameLayout videoEffectLayout;
    FrameLayout titleLayout;
    FrameLayout featureLayout;
    public FrameLayout layoutRoot;
    FrameLayout layoutTheme;
    FrameLayout layoutTheme_Ani;
    LinearLayout layoutBoder,layoutBoder_Ani;
    /**
     * Current frame task, kept so that onPause and saveVideo can cancel it. ShowAni replaces it
     * for each new animation.
     */
    TickClass tickClass;
    FrameLayout layoutMusicTheme;
    FrameLayout buttonMusic;
    FrameLayout layoutEffectBottom;
    LinearLayout layoutEffectContain;
    /**
     * One progress dialog shared by effect rendering, duration changes, theme loading and saving.
     * Code that shows progress reuses it when it is non-null and sets it back to null after
     * dismissing it, so later steps can test it for null.
     */
    ProgressDialog progressStatus;
    ImageView backButton,saveButton,image_duration,image_theme
            ,image_theme_ani
            ,image_music
            ;
    //MEDIAPLAYER
    MediaPlayer mediaPlayer;
    /**
     * Loaded in onCreate. After a save, execFFmpegBinarySave shows it if it has finished loading,
     * and loads the next ad when this one is closed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Output path of the most recent finished save, set in execFFmpegBinarySave.
     */
    String nameOutPutTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_edit_video);
        // The display sizes are stored before any init method runs, since every layout below is
        // computed from them.
        Display display = getWindowManager().getDefaultDisplay();
        handler = new MyHandler();
        EditVideoActivity.witdhScreen = display.getWidth();
        EditVideoActivity.heightScreen = display.getHeight();
        layoutRoot = findViewById(R.id.layout_root);
        // getFloatExtra returns 1 when the launching intent carries no KEY_DURATION.
        DURATION_FRAME=getIntent().getFloatExtra("KEY_DURATION",1);
        VIDEO_INFOR_CONTAIN=new VideoContainInfor();
        VIDEO_INFOR_CONTAIN.reset();
        // All three links start at the incoming file. linkOgrinal is the source that initVideoView
        // loads, linkVideoNoEffect is what effects are rendered from, and linkCurrentVideo is what
        // saving uses.
        VIDEO_INFOR_CONTAIN.linkOgrinal=getIntent().getStringExtra("KEY_LINK_VIDEO");
        VIDEO_INFOR_CONTAIN.linkCurrentVideo=getIntent().getStringExtra("KEY_LINK_VIDEO");
        VIDEO_INFOR_CONTAIN.linkVideoNoEffect=getIntent().getStringExtra("KEY_LINK_VIDEO");
        // Order matters here. initSeebar attaches its prepared listener to the myVideo built by
        // initVideoView, and the handlers set up by initLayoutTheme use bordervideoLayout and
        // myVideo from that same method.
        initTitle();
        initFeature();
        initVideoView();
        initSeebar();
        initLayoutTheme();
        layoutRoot.setBackgroundColor(Color.parseColor("#f1f0f0"));
        // Loading starts now so the ad may be ready by the time a save finishes.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConst.id_full_admob);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Stops the frame ticker, the music and the progress updates, and drops queued frame messages
     * so none reach views after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(_timer!=null){
            _timer.cancel();
            handler.removeCallbacksAndMessages(null);
            _timer=null;
        }
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // updateTimeTask reposts itself every millisecond, so it keeps running until it is removed
        // here.
        mHandler.removeCallbacks(updateTimeTask);
        bordervideoLayout.setBackground(null);
        // Walks the whole view tree, detaching drawable callbacks and clearing image drawables, so
        // views stop holding bitmaps such as border and frame images.
        unbindDrawables(layoutRoot);
        myVideo.stopPlayback();
        // Clears the cache that DisplayImage uses for the border and effect icons.
        LOADERCACHE.getInstance(this).clearCache();
    }

    /**
     * Builds four strips: static borders, music, effects and animated themes. All start invisible,
     * and each feature bar button hides the other three before toggling its own.
     */
    public void initLayoutTheme(){
        //THEME NORMAL
        layoutTheme=Util.createLayerBottom(this,0
                ,(int)(heightScreen*0.12f),witdhScreen,(int) (heightScreen * 0.13));
        layoutRoot.addView(layoutTheme);
        HorizontalScrollView viewScroll=new HorizontalScrollView(this);
        viewScroll.setHorizontalScrollBarEnabled(false);
        layoutBoder=new LinearLayout(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int) (heightScreen * 0.13));
        par.gravity= Gravity.CENTER_VERTICAL|Gravity.LEFT;
        layoutBoder.setLayoutParams(par);
        viewScroll.addView(layoutBoder);
        layoutTheme.addView(viewScroll);
        layoutTheme.setVisibility(View.INVISIBLE);
        // The strip order is the none button, then the saved borders, then the download tile.
        // onActivityResult rebuilds the strip in the same order after a download.
        addButtonBorderNONE(layoutBoder,R.drawable.icon_none,0);
        loadBorderFromSdcard(layoutBoder);
        addButtonBorderDownload(layoutBoder);
        //-------------MUSIC BORDER===================================
        layoutMusicTheme=Util.createLayerBottom(this,0
                ,(int)(heightScreen*0.12),witdhScreen,(int) (heightScreen * 0.13));
        layoutRoot.addView(layoutMusicTheme);
        layoutMusicTheme.setVisibility(View.INVISIBLE);
        buttonMusic=Util.createLayer(this,0,0,(int) (witdhScreen *0.4),(int) (witdhScreen*0.08));
        buttonMusic.setBackgroundResource(R.drawable.triangle);
        layoutMusicTheme.addView(buttonMusic);
        // Tapping the music bar hides the strip and opens ListMusicActivity with DURATION_FRAME.
        // Its result comes back under KEY_ADD_MUSIC.
        buttonMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMusicTheme.setVisibility(View.INVISIBLE);
                image_music.setBackgroundResource(R.drawable.icon_music);
                Intent intent=new Intent(EditVideoActivity.this,ListMusicActivity.class);
                intent.putExtra("DURATION_FRAME",DURATION_FRAME);
                startActivityForResult(intent,KEY_ADD_MUSIC);
            }
        });
        //=============end music theme==================================================
        //EFFECT THEME--------------------------------------------------->
        layoutEffectBottom=Util.createLayerTop(this,0,
                (int) (heightScreen*0.08+witdhScreen+heightScreen*0.13)
                ,witdhScreen,(int) (heightScreen * 0.13));
        // The top offset adds the title bar (0.08 of the height), the video square (the screen
        // width) and 0.13 of the height. On a 1080x1920 screen, 153.6 + 1080 + 249.6 truncates to
        // 1483 px.
        layoutEffectBottom.setBackgroundColor(Color.parseColor("#a0b1b6"));
        layoutRoot.addView(layoutEffectBottom);
        layoutEffectBottom.setVisibility(View.INVISIBLE);
        // initEffect adds its views into layoutEffectBottom, so it must run after that strip
        // exists.
        initEffect();
        //INIT Animation theme
        initAniTheme();
    }

    /**
     * Builds the animated theme strip the same way as the border strip: a none button, one tile
     * per downloaded theme folder, and a download tile last.
     */
    public void initAniTheme(){
        layoutTheme_Ani=Util.createLayerBottom(this,0
                ,(int)(heightScreen*0.12),witdhScreen,(int) (heightScreen * 0.13));
        layoutRoot.addView(layoutTheme_Ani);
        layoutTheme_Ani.setVisibility(View.INVISIBLE);

        HorizontalScrollView viewScroll=new HorizontalScrollView(this);
        viewScroll.setHorizontalScrollBarEnabled(false);
        layoutBoder_Ani=new LinearLayout(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int) (heightScreen * 0.13));
        par.gravity= Gravity.CENTER_VERTICAL|Gravity.LEFT;
        layoutBoder_Ani.setLayoutParams(par);
        viewScroll.addView(layoutBoder_Ani);
        layoutTheme_Ani.addView(viewScroll);
        addButtonBorderAniNONE(layoutBoder_Ani,R.drawable.icon_none,0);
        loadBorder_Ani_FromSdcard(layoutBoder_Ani);
        addButtonBorder_Ani_Download(layoutBoder_Ani);
    }

    /**
     * mkdir makes sure the folder exists; its result is ignored because it simply fails when the
     * folder is already there. listFiles can still return null, which the check below handles.
     */
    public  void loadBorder_Ani_FromSdcard( LinearLayout layout){
        String path= AppUtil.getPath_Ani_Theme();
        File folder=new File(path);
        folder.mkdir();
        final File [] listFileInfor=folder.listFiles();
        if (listFileInfor != null && listFileInfor.length>0) {
            for(int i=0;i<listFileInfor.length;i++){
                String nameFolder=listFileInfor[i].getName();
                // Entries whose names contain "_MA" or "nomedia" get no tile and are deleted with
                // Util.deleteDir.
                if(!nameFolder.contains("_MA")&&!nameFolder.contains("nomedia")){
                    addButtonBorder_Ani_BitmapSdcard(layout,nameFolder,listFileInfor[i].getPath());
                }else{
                    Util.deleteDir(listFileInfor[i]);
                }
            }
        }
    }

    /**
     * Adds a tile whose icon is <folder>/icon_<folder name>.png. Clicking it puts the theme over
     * the video: the border layer gets a blank square image, the video is repositioned for the
     * theme index, the music follows the theme folder, and ShowAni loads the frames.
     */
    public void addButtonBorder_Ani_BitmapSdcard(LinearLayout layout,final String nameFolder,final String sourcePath){
        final FrameLayout layoutSub=com.brilaDex.collagephoto.Util.createLayerFrameContainofLine(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        layoutSub.setBackgroundColor(Color.parseColor("#efeeee"));
        final ImageView but=com.brilaDex.collagephoto.Util.createImageView(this,0,0, ((int)(heightScreen*0.11)),((int)(heightScreen*0.11)));
        Glide.with(this).load(sourcePath+"/icon_"+nameFolder+".png").into(but);
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bordervideoLayout.removeAllViews();
                    final ImageView backV = com.brilaDex.collagephoto.Util.createImageView(EditVideoActivity.this, 0, 0, witdhScreen, witdhScreen);
                    bordervideoLayout.addView(backV);
                    backV.clearAnimation();
                    File file = new File(sourcePath);
                    // The index is the folder name without "theme", so "theme7" gives 7. Any other
                    // name makes parseInt throw, and the outer catch then ends the click after the
                    // border layer has already been emptied.
                    String indexString= new File(sourcePath).getName().replace("theme","");
                    int index = Integer.parseInt(indexString);
                    // The returned PaddingVideoInfor carries the layout params that fit myVideo
                    // inside this theme's frame, and its pa field is applied directly.
                    PaddingVideoInfor infor = CalulaterLayoutView.getPar_Ani_Video(EditVideoActivity.this, index, witdhScreen, witdhScreen);
                    myVideo.setLayoutParams(infor.pa);
                    final File[] listFileInfor = file.listFiles();
                    // Music and frames are switched only when the folder has entries.
                    if (listFileInfor != null && listFileInfor.length != 0) {
                        if(mediaPlayer!=null){
                            mediaPlayer.release();
                        }
                        // A music.mp3 inside the theme folder becomes the looping preview and the
                        // music to save. Without one, any music is cleared.
                        if(Util.checkExitFile(sourcePath+"/music.mp3")){
                            try {
                                mediaPlayer=new MediaPlayer();
                                mediaPlayer.setDataSource(sourcePath+"/music.mp3");
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                mediaPlayer.setLooping(true);
                                // linkMusic is set only after prepare and start succeed. If any
                                // step throws, the empty catch leaves the previous link in place.
                                VIDEO_INFOR_CONTAIN.linkMusic=sourcePath+"/music.mp3";
                            }catch (Exception ex){}
                        }else{
                            VIDEO_INFOR_CONTAIN.linkMusic=null;
                            if(mediaPlayer!=null){
                                mediaPlayer.release();
                            }
                            mediaPlayer=null;
                        }
                        // The frame view is added after the blank backing image, so the frames
                        // draw over it.
                        butImageAnimation= com.brilaDex.collagephoto.Util.createImageView(EditVideoActivity.this,0,0, witdhScreen,witdhScreen);
                        bordervideoLayout.addView(butImageAnimation);
                        butImageAnimation.clearAnimation();
                        new ShowAni(sourcePath).execute();
                        // themeBorder is cleared because saveVideo checks it first and would
                        // otherwise export a still border instead of this theme. The file count
                        // stored with the folder includes non-frame entries such as the icon.
                        VIDEO_INFOR_CONTAIN.themeBorder = null;
                        VIDEO_INFOR_CONTAIN.themeAnInfor = new ThemeAnInfor(sourcePath, listFileInfor.length);
                    }
                }catch (Exception ex){
                }
            }
        });
    }
    /**
     * The none tile for animated themes. It empties the border layer, stops the frame ticker, and
     * drops the theme and its music, releasing the preview player.
     */
    public  void addButtonBorderAniNONE( LinearLayout layout,int id, final int index){
        final FrameLayout layoutSub=com.brilaDex.collagephoto.Util.createLayerFrameContainofLine(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        final Button but=com.brilaDex.collagephoto.Util.createImageViewButton(this,0,0, ((int)(heightScreen*0.11)),((int)(heightScreen*0.11)));
        but.setBackgroundResource(id);
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bordervideoLayout.removeAllViews();
                stopTicker();
                VIDEO_INFOR_CONTAIN.themeAnInfor=null;
                VIDEO_INFOR_CONTAIN.linkMusic=null;
                try{
                    if(mediaPlayer!=null){
                        mediaPlayer.release();
                    }
                    mediaPlayer=null;
                }catch (Exception ex){

                }
                VIDEO_INFOR_CONTAIN.themeAnInfor=null;
            }
        });
    }

    /**
     * The none tile for still borders. It empties the border layer, clears themeBorder, and gives
     * myVideo the index 0 layout for a full-width square.
     */
    public  void addButtonBorderNONE( LinearLayout layout,int id, final int index){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        final Button but=Util.createImageViewButton(this,0,0, ((int)(heightScreen*0.11)),((int)(heightScreen*0.11)));
        but.setBackgroundResource(id);
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bordervideoLayout.removeAllViews();
                VIDEO_INFOR_CONTAIN.themeBorder=null;
                int edage=witdhScreen;
                PaddingVideoInfor pa= CalulaterLayoutView.getParVideo(EditVideoActivity.this,0,edage,edage);
                myVideo.setLayoutParams(pa.pa);
            }
        });
    }

    /**
     * Adds a tile for a border bundled in assets. Clicking it cancels any colour animation, stops
     * the frame ticker and clears the animated theme. It then draws the asset over the video,
     * repositions myVideo for the index, and records the border as TYPE_ASSETS.
     */
    public  void addButtonBorderAssets( LinearLayout layout,final String fileLink, final String sourece, final int index){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        final ImageView but=Util.createImageView(this,0,0, ((int)(heightScreen*0.1)),((int)(heightScreen*0.1)));

        LOADERCACHE.getInstance(this).DisplayImage(fileLink,but,150);
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bordervideoLayout.removeAllViews();
                final ImageView backV=Util.createImageView(EditVideoActivity.this,0,0, witdhScreen,witdhScreen);
                bordervideoLayout.addView(backV);
                if(colorAnimation!=null){
                    colorAnimation.setRepeatCount(1);
                    colorAnimation.cancel();
                    colorAnimation=null;
                }
                VIDEO_INFOR_CONTAIN.themeAnInfor=null;
                stopTicker();
                backV.setImageBitmap(com.brilaDex.collagephoto.Util.readAssets(sourece, EditVideoActivity.this));
                int edage=witdhScreen;
                PaddingVideoInfor pa= CalulaterLayoutView.getParVideo(EditVideoActivity.this,index,edage,edage);
                myVideo.setLayoutParams(pa.pa);
                VIDEO_INFOR_CONTAIN.themeBorder=new BorderThemInfro(sourece, index, BorderThemInfro.TYPE_ASSETS);
            }
        });
    }

    /**
     * A file counts as a border when its name contains "bother", does not contain "icon", and
     * contains ".png" or ".jpg". It gets a tile only if "icon_" + name exists, so "bother3.png"
     * needs "icon_bother3.png". Otherwise the border is deleted along with a path named like
     * "icon_bother3_tst".
     */
    public  void loadBorderFromSdcard( LinearLayout layout){
        String path= AppUtil.get_Path_Border_Theme();
        File folder=new File(path);
        folder.mkdir();
        final File [] listFileInfor=folder.listFiles();
        if (listFileInfor != null && listFileInfor.length>0) {
            for(int i=0;i<listFileInfor.length;i++){
                String nameBorder=listFileInfor[i].getName();

                    if(!nameBorder.contains("icon")&&nameBorder.contains("bother")){
                        if(nameBorder.contains(".png")||nameBorder.contains(".jpg")) {
                            if (Util.checkExitFile(AppUtil.get_Path_Border_Theme("icon_" + nameBorder))) {
                                addButtonBorderBitmapSdcard(layout, AppUtil.get_Path_Border_Theme("icon_" + nameBorder), listFileInfor[i].getPath());
                            } else {
                                Util.deleteDir(new File(listFileInfor[i].getPath()));
                                String icon="icon_"+nameBorder.replace(".png","")+"_tst";
                                Util.deleteDir(new File(AppUtil.get_Path_Border_Theme(icon)));
                            }
                        }
                    }


            }
        }
    }

    /**
     * Tile icons load through Glide as 100x100 bitmaps, and the Wave spinner on top is hidden once
     * the bitmap arrives.
     */
    public  void addButtonBorderBitmapSdcard( LinearLayout layout,final String fileLink,final String sourece){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        final ImageView but=Util.createImageView(this,0,0, ((int)(heightScreen*0.11)),((int)(heightScreen*0.11)));
        layoutSub.addView(but);
        final SpinKitView load=new SpinKitView(this);
        FrameLayout.LayoutParams parPro=new FrameLayout.LayoutParams(((int)(heightScreen*0.07)),(int)((heightScreen*0.07)));
        parPro.gravity= Gravity.CENTER;
        load.setLayoutParams(parPro);
        Wave sp=new Wave();
        load.setIndeterminateDrawable(sp);
        layoutSub.addView(load);
        int kt=100;


        Glide.with(this)
                .load(fileLink)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(kt,kt) {
                    @Override
                    public void onResourceReady(Bitmap bm, GlideAnimation anim) {
                        but.setImageBitmap(bm);
                        load.setVisibility(View.INVISIBLE);
                    }
                });


        layout.addView(layoutSub);
        // Clicking decodes the full border at 720 through decodeFile, falling back to readSdCard.
        // It then draws the border over the video and records it for saving.
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int edage=witdhScreen;
                bordervideoLayout.removeAllViews();
                final ImageView backV=Util.createImageView(EditVideoActivity.this,0,0, witdhScreen,witdhScreen);
                bordervideoLayout.addView(backV);
                Bitmap map= com.brilaDex.collagephoto.Util.decodeFile(new File(sourece),720);
                if(map==null){
                    map= com.brilaDex.collagephoto.Util.readSdCard(sourece);
                }
                // If neither decode works, the click ends here, leaving an empty image in the
                // border layer and themeBorder as it was.
                if(map==null)return;
                backV.setImageBitmap(map);
                // file name is "bother<index>.png"
                String name=sourece.substring(sourece.lastIndexOf("/")+1);
                // For "bother12.png", which is 12 characters long, this is substring(6, 8), giving
                // 12. The last four characters are dropped, so ".jpg" names work the same way.
                int index=Integer.parseInt(name.substring(6,name.length()-4));
                //save infor contain
                VIDEO_INFOR_CONTAIN.themeBorder=new BorderThemInfro(sourece,index,BorderThemInfro.TYPE_SDCARD);
                edage=witdhScreen;
                PaddingVideoInfor pa= CalulaterLayoutView.getParVideo(EditVideoActivity.this,index,edage,edage);
                myVideo.setLayoutParams(pa.pa);
            }
        });
    }


    /**
     * The effect strip holds the none button, then the effects found on the sdcard.
     * LoadInforEffect is then started with the same container.
     */
    public void initEffect(){
        HorizontalScrollView viewScroll=new HorizontalScrollView(this);
        viewScroll.setHorizontalScrollBarEnabled(false);
        layoutEffectContain=new LinearLayout(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int) (heightScreen * 0.12));
        par.gravity= Gravity.LEFT;
        layoutEffectContain.setLayoutParams(par);
        viewScroll.addView(layoutEffectContain);
        layoutEffectBottom.addView(viewScroll);
        //effect
        addButtonEffectNONE(layoutEffectContain,new ItemEffect(0, R.drawable.icon_no_none, ""));
        loadEffectFromSdcard(layoutEffectContain);
        new LoadInforEffect(EditVideoActivity.this,layoutEffectContain,true).execute();
    }

    /**
     * Each icon file names its effect video. "icon_rain.png" loses ".png" and "icon_" to become
     * "rain", so the video is "rain.mp4" in the same folder. Icons without that video get no tile.
     */
    public void loadEffectFromSdcard(LinearLayout layout){
        String path=AppUtil.get_Path_Effect_Video();
        File folder=new File(path);
        folder.mkdir();
        final File [] listFileInfor=folder.listFiles();
        if (listFileInfor != null && listFileInfor.length>0) {
            for(int i=0;i<listFileInfor.length;i++) {
                String nameBorder = listFileInfor[i].getName();
                if (nameBorder.contains(".png")) {
                       String nameNotPng=nameBorder.substring(0,nameBorder.length()-4).replace("icon_","");
                        String name=nameNotPng+".mp4";
                        if(Util.checkExitFile(path+"/"+name)){
                            // MediaPlayer.create returns null when the file cannot be played; such
                            // an effect and its icon are both deleted.
                            MediaPlayer player=MediaPlayer.create(this, Uri.parse(path+"/"+name));
                            if(player!=null) {
                                // The length is in whole seconds, so 4500 ms gives 4 and anything
                                // under 1000 ms gives 0. The tile's click treats 0 as going back
                                // to the original video.
                                int lenght=player.getDuration()/1000;
                                player.release();
                                addButtonEffectFromSDcard(layout, listFileInfor[i].getPath(), new ItemEffect(lenght, 0, name));
                            }else{
                                Util.deleteDir(new File(path+"/"+name));
                                Util.deleteDir(new File(listFileInfor[i].getPath()));
                            }
                        }

                }
            }
        }
    }

    public  void addButtonEffectFromSDcard( LinearLayout layout,final String fileLink, final ItemEffect item){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.1)),((int)(heightScreen*0.1)));
        final ImageView but=Util.createImageView(this,0,0, ((int)(heightScreen*0.09)),((int)(heightScreen*0.09)));
        layoutSub.addView(but);
        layout.addView(layoutSub);
        LOADERCACHE.getInstance(this).DisplayImage(fileLink,but, (int) (witdhScreen * 0.1));

        // A nonzero length renders the effect over the no-effect video. A zero length switches
        // playback back to linkOgrinal and clears the effect.
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.lenght!=0) {
                    addEffectToVideo(item);
                    VIDEO_INFOR_CONTAIN.effectItem=item;
                }else{
                    VIDEO_INFOR_CONTAIN.linkCurrentVideo=VIDEO_INFOR_CONTAIN.linkOgrinal;
                    VIDEO_INFOR_CONTAIN.effectItem=null;
                    myVideo.pause();
                    myVideo.setVideoPath(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                    myVideo.start();
                }
            }
        });
    }

    /**
     * The none effect tile. Its click plays linkVideoNoEffect again, which is the incoming video
     * unless a music pick has replaced it with the video returned under "link_video".
     */
    public  void addButtonEffectNONE( LinearLayout layout, final ItemEffect item){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.1)),((int)(heightScreen*0.1)));
        final Button but=Util.createImageViewButton(this,0,0, ((int)(heightScreen*0.09)),((int)(heightScreen*0.09)));
        // An iconRes of 0 leaves the button without a background.
        if(item.iconRes!=0) {
            but.setBackgroundResource(item.iconRes);
        }
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIDEO_INFOR_CONTAIN.linkCurrentVideo=VIDEO_INFOR_CONTAIN.linkVideoNoEffect;
                myVideo.pause();
                myVideo.setVideoPath(VIDEO_INFOR_CONTAIN.linkVideoNoEffect);
                myVideo.start();
                VIDEO_INFOR_CONTAIN.effectItem=null;
            }
        });
    }

    /**
     * Renders an effect. The effect file must exist and open in MediaPlayer; then a progress
     * dialog is shown and the commands from CalulatorRender run in order. They write effect.mp4 in
     * the temp folder, which then becomes the current video.
     */
    public void  addEffectToVideo(ItemEffect item){
        String path=AppUtil.get_Path_Effect_Video(item.linkVideo);
        if(!Util.checkExitFile(path))return;
        MediaPlayer player=null;
        try{
            // The player is created only to prove the file is playable and is released at once.
            player=MediaPlayer.create(this,Uri.parse(path));
            if(player==null)return;
        }catch (Exception ex){
            return;
        }
        if(player==null)return;
        player.release();
        if(progressStatus==null){
            progressStatus=ProgressDialog.show(EditVideoActivity.this,"Add Effect..","",true);
        }
        if(!progressStatus.isShowing()) {
            progressStatus.show();
        }
        String outPath=AppUtil.getPath_Out_Temp("effect.mp4");
        // The input is always linkVideoNoEffect, so picking a second effect replaces the first
        // rather than stacking on it.
        ArrayList<String> listEffect= CalulatorRender.getCommandAddEffect(VIDEO_INFOR_CONTAIN.linkVideoNoEffect,outPath,item);
        ArrayList<String[]> listCommand=new ArrayList<>();
        for (int i=0;i<listEffect.size();i++){
            // Each command is split on single spaces into ffmpeg arguments, so the paths inside it
            // must not contain spaces.
            listCommand.add(listEffect.get(i).split(" "));
        }
        execFFmpegBinary(0,listCommand,outPath);
    }

    /**
     * Decodes in two passes. The first reads only the size into options, and the second decodes
     * with the sample size computed from it, so a large image is loaded already reduced.
     */
    public Bitmap decodeScaledBitmapFromSdCard(String filePath, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * halfHeight and halfWidth hold the rounded height and width ratios, and the smaller one is
     * used so that neither side drops far below the request. A 4000x3000 image asked for at
     * 1000x1000 gives ratios 4 and 3, so 3, which BitmapFactory rounds down to 2. If the bounds
     * pass failed, outWidth and outHeight are -1 and the result stays 1.
     */
    public  int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * The last tile of the animated strip opens ThemeAniActivity. On RESULT_OK with
     * KEY_DOWNLOAD_BORTHER_ANI, onActivityResult rebuilds the strip so new theme folders appear.
     */
    public  void addButtonBorder_Ani_Download( LinearLayout layout){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        layoutSub.setBackgroundColor(Color.parseColor("#269bd8"));
        layoutSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EditVideoActivity.this,ThemeAniActivity.class);
                startActivityForResult(intent,KEY_DOWNLOAD_BORTHER_ANI);
            }
        });
        final ImageView but=new ImageView(this);
        but.setBackgroundResource(R.drawable.icon_download_online);
        FrameLayout.LayoutParams layoutParam=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity=Gravity.CENTER;
        but.setLayoutParams(layoutParam);
        layoutSub.addView(but);
        // The size is written into the params after they are set. The view has not been laid out
        // yet, so its first layout uses 0.06 of the screen height on each side.
        but.getLayoutParams().width=(int) (heightScreen*0.06);
        but.getLayoutParams().height=(int) (heightScreen*0.06);
        layout.addView(layoutSub);

    }

    /**
     * The last tile of the border strip opens ThemeActivity. On RESULT_OK with
     * KEY_DOWNLOAD_BORTHER, the strip is rebuilt from the sdcard.
     */
    public  void addButtonBorderDownload( LinearLayout layout){
        final FrameLayout layoutSub=Util.createLayerLin(this,0,0,((int)(heightScreen*0.12)),((int)(heightScreen*0.12)));
        final Button but=Util.createImageViewButton(this,0,0, ((int)(heightScreen*0.11)),((int)(heightScreen*0.11)));
        but.setBackgroundColor(Color.parseColor("#269bd8"));
        layoutSub.addView(but);
        layout.addView(layoutSub);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EditVideoActivity.this,ThemeActivity.class);
                startActivityForResult(intent,KEY_DOWNLOAD_BORTHER);
            }
        });
        ImageView ivdownload=new ImageView(this);
        ivdownload.setBackgroundResource(R.drawable.icon_download_online);
        FrameLayout.LayoutParams layoutP=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutP.gravity=Gravity.CENTER;
        ivdownload.setLayoutParams(layoutP);
        layoutSub.addView(ivdownload);
        ivdownload.getLayoutParams().width=(int)(heightScreen*0.06);
        ivdownload.getLayoutParams().height=(int)(heightScreen*0.06);
    }

    /**
     * Same two-pass decode as decodeScaledBitmapFromSdCard, reading from a resource id instead of
     * a file.
     */
    public Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Recursively detaches every background drawable's callback, clears every ImageView's
     * drawable, then empties each group. AdapterView subclasses are not entered or emptied,
     * because AdapterView throws on removeAllViews.
     */
    protected void unbindDrawables(View view){
        if(view==null)return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if(view instanceof ImageView){
            ((ImageView)view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for ( int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView))  {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Builds the square video area with the border layer above it, then loads the original video.
     */
    public void initVideoView() {
        //=================VIDEO VIEW==========================================================
        int widthAndHeight = witdhScreen;
        // The video square sits below the title. Its top is witdhScreen*166/960+20 in integer
        // arithmetic: on a 1080 px wide screen, 179280/960 is 186, so the top is 206 px.
        videoLayout=Util.createLayerTop(this
                ,0,witdhScreen*166/960+20,witdhScreen,widthAndHeight);
        videoLayout.setBackgroundColor(Color.BLUE);
        layoutRoot.addView(videoLayout);
        myVideo=Util.createVideoView(this,0,0,witdhScreen,widthAndHeight);
        videoLayout.addView(myVideo);
        bordervideoLayout=Util.createLayer(this,0,0,witdhScreen,widthAndHeight);
        videoLayout.addView(bordervideoLayout);
        //add video
        if (!Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkOgrinal)) {
            Toast.makeText(this, "Video can't create", Toast.LENGTH_SHORT).show();
            // finish() does not stop onCreate, so the remaining init calls still run after the
            // toast. The return only skips setVideoPath.
            finish();
            return;
        }
        myVideo.setVideoPath(VIDEO_INFOR_CONTAIN.linkOgrinal);
    }
    @Override
    public void onBackPressed(){
        showDiaglogYesNoDel();
    }

    /**
     * The dialog is 0.9 of the screen width wide and a third of that tall, 972 x 324 px on a 1080
     * px screen. Both halves react to touch: ACTION_DOWN tints them, ACTION_UP acts, and returning
     * true keeps the rest of the gesture.
     */
    public  void showDiaglogYesNoDel(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        Window window=dialog.getWindow();
        window.setLayout((int)(witdhScreen*0.9),(int) (witdhScreen*0.9/3));
        int witdh=(int)(witdhScreen*0.9);
        int height=(int) (witdhScreen*0.9/3);
        FrameLayout layout=dialog.findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout titleLa=new FrameLayout(this);
        FrameLayout.LayoutParams laytiP=new FrameLayout.LayoutParams(witdh,(int) (height*0.2));
        laytiP.gravity=Gravity.TOP;
        titleLa.setLayoutParams(laytiP);
        titleLa.setBackgroundColor(Color.parseColor("#ece8ed"));
        layout.addView(titleLa);
        TextView contentShow=new TextView(this);
        FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        par.gravity=Gravity.TOP|Gravity.LEFT;
        par.leftMargin=(int)(witdh*0.05);
        contentShow.setLayoutParams(par);
        contentShow.setText("Exit without save?");
        contentShow.setTextColor(Color.parseColor("#484747"));
        contentShow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        layout.addView(contentShow);
        //BOTTOM
        final FrameLayout layoutCancel=new FrameLayout(this);
        FrameLayout.LayoutParams parCancel=new FrameLayout.LayoutParams(witdh/2,(int) (height*0.4));
        parCancel.gravity= Gravity.BOTTOM|Gravity.LEFT;
        layoutCancel.setLayoutParams(parCancel);
        layout.addView(layoutCancel);
        ImageView ivCancel= Util.createImageView(this,0,0,(int) (height*0.23),(int) (height*0.23));
        ivCancel.setBackgroundResource(R.drawable.icon_cancel);
        layoutCancel.addView(ivCancel);
        layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });

        final FrameLayout layoutOK=new FrameLayout(this);
        FrameLayout.LayoutParams parOK=new FrameLayout.LayoutParams(witdh/2,(int) (height*0.4));
        parOK.gravity= Gravity.BOTTOM | Gravity.RIGHT;
        layoutOK.setLayoutParams(parOK);
        layout.addView(layoutOK);
        ImageView ivOK= Util.createImageView(this,0,0,(int) (height*0.23),(int) (height*0.23));
        ivOK.setBackgroundResource(R.drawable.icon_ok);
        layoutOK.addView(ivOK);

        layoutOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();

                        // Confirming discards the edit. The shared state is reset, the input
                        // images and temp outputs are deleted, and GalleryActivity starts in a
                        // cleared task, which ends this activity too.
                        VIDEO_INFOR_CONTAIN.reset();
                        Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
                        Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
                        Intent intent=new Intent(EditVideoActivity.this,GalleryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        break;
                }
                return true;
            }
        });

        dialog.show();
    }
    /**
     * Builds the bottom bar with four slots, each a fifth of the screen wide. Duration sits at the
     * left with a 5% margin, the theme and animated theme slots are centred and shifted 11% of the
     * width left and right, and music sits at the right with a 5% margin.
     */
    public void initFeature(){
        featureLayout=Util.createLayerBottom(this,0,0,witdhScreen,(int) (heightScreen * 0.12));
        featureLayout.setBackgroundColor(Color.parseColor("#e9f6f7"));
        layoutRoot.addView(featureLayout);
        //prop_duration
        FrameLayout prop_duration=new FrameLayout(this);
        FrameLayout.LayoutParams property_duration=new FrameLayout.LayoutParams
                (witdhScreen/5,(int) (heightScreen * 0.12));
        property_duration.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
        property_duration.leftMargin=(int) (witdhScreen * 0.05);
        prop_duration.setLayoutParams(property_duration);
        image_duration=new ImageView(this);
        FrameLayout.LayoutParams oDuration=new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) (heightScreen * 0.1));
        oDuration.gravity=Gravity.CENTER;
        image_duration.setLayoutParams(oDuration);
        image_duration.setBackgroundResource(R.drawable.icon_duration);
        prop_duration.addView(image_duration);
        featureLayout.addView(prop_duration);
        // Only the duration slot shows a pressed icon on ACTION_DOWN. On ACTION_UP every icon
        // returns to normal, all strips close, and the duration dialog opens.
        prop_duration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image_duration.setBackgroundResource(R.drawable.icon_duration_press);
                        break;
                    case MotionEvent.ACTION_UP: {
                        image_theme.setBackgroundResource(R.drawable.icon_theme);
                        image_music.setBackgroundResource(R.drawable.icon_music);
                        image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme);
                        layoutTheme.setVisibility(View.INVISIBLE);
                        layoutMusicTheme.setVisibility(View.INVISIBLE);
                        layoutEffectBottom.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);
                        image_duration.setBackgroundResource(R.drawable.icon_duration);
                        flag1 = !flag1;
                        showLayoutDuration();
                        break;
                    }
                }
                return true;
            }
        });
       // endprop_duration
        //prop_theme
        FrameLayout prop_theme=new FrameLayout(this);
        FrameLayout.LayoutParams property_theme=new FrameLayout.LayoutParams
                (witdhScreen/5,(int) (heightScreen * 0.12));
        property_theme.gravity= Gravity.CENTER;
        // A negative margin under CENTER gravity moves the slot left, by 118 px on a 1080 px
        // screen.
        property_theme.leftMargin=-(int)(witdhScreen * 0.11);
        prop_theme.setLayoutParams(property_theme);
        image_theme=new ImageView(this);
        FrameLayout.LayoutParams oTheme=new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) (heightScreen * 0.1));
        oTheme.gravity= Gravity.CENTER;
        image_theme.setLayoutParams(oTheme);
        image_theme.setBackgroundResource(R.drawable.icon_theme);
        prop_theme.addView(image_theme);
        featureLayout.addView(prop_theme);
        prop_theme.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        image_duration.setBackgroundResource(R.drawable.icon_duration);
                        image_music.setBackgroundResource(R.drawable.icon_music);
                        image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme);
                        layoutMusicTheme.setVisibility(View.INVISIBLE);
                        layoutEffectBottom.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);
                        // The theme strip toggles: a second tap closes it and restores the normal
                        // icon.
                        if(layoutTheme.getVisibility()==View.VISIBLE){
                            layoutTheme.setVisibility(View.INVISIBLE);
                            image_theme.setBackgroundResource(R.drawable.icon_theme);
                        }else{
                            layoutTheme.setVisibility(View.VISIBLE);
                            image_theme.setBackgroundResource(R.drawable.icon_theme_press);
                        }
                        break;
                }
                return true;
            }
        });
        //end prop_theme

        //prop_theme_ani
        FrameLayout prop_theme_ani=new FrameLayout(this);
        FrameLayout.LayoutParams property_theme_ani=new FrameLayout.LayoutParams
                (witdhScreen/5,(int) (heightScreen * 0.12));
        property_theme_ani.gravity= Gravity.CENTER;
        property_theme_ani.leftMargin=(int)(witdhScreen * 0.11);
        prop_theme_ani.setLayoutParams(property_theme_ani);
        image_theme_ani=new ImageView(this);
        FrameLayout.LayoutParams oTheme_ani=new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) (heightScreen * 0.1));
        oTheme_ani.gravity= Gravity.CENTER;
        image_theme_ani.setLayoutParams(oTheme_ani);
        image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme);
        prop_theme_ani.addView(image_theme_ani);
        featureLayout.addView(prop_theme_ani);
        prop_theme_ani.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        image_duration.setBackgroundResource(R.drawable.icon_duration);
                        image_music.setBackgroundResource(R.drawable.icon_music);
                        image_theme.setBackgroundResource(R.drawable.icon_theme);
                        layoutMusicTheme.setVisibility(View.INVISIBLE);
                        layoutEffectBottom.setVisibility(View.INVISIBLE);
                        layoutTheme.setVisibility(View.INVISIBLE);
                        if(layoutTheme_Ani.getVisibility()==View.VISIBLE){
                            layoutTheme_Ani.setVisibility(View.INVISIBLE);
                            image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme);
                        }else{
                            layoutTheme_Ani.setVisibility(View.VISIBLE);
                            image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme_press);
                        }
                        break;
                }
                return true;
            }
        });

        //end prop_theme_ani
        //prop_music**************************************************************
        FrameLayout prop_music=new FrameLayout(this);
        FrameLayout.LayoutParams property_music=new FrameLayout.LayoutParams
                (witdhScreen/5,(int) (heightScreen * 0.12));
        property_music.gravity= Gravity.RIGHT;
        property_music.rightMargin=(int)(witdhScreen * 0.05);
        prop_music.setLayoutParams(property_music);
        image_music=new ImageView(this);
        image_music.setBackgroundResource(R.drawable.icon_music);
        FrameLayout.LayoutParams oMusic=new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) (heightScreen * 0.1));
        oMusic.gravity= Gravity.CENTER;
        image_music.setLayoutParams(oMusic);
        prop_music.addView(image_music);
        // This listener is on the music icon itself, not on its slot, so only touches on the icon
        // count.
        image_music.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        image_duration.setBackgroundResource(R.drawable.icon_duration);
                        image_theme.setBackgroundResource(R.drawable.icon_theme);
                        image_theme_ani.setBackgroundResource(R.drawable.icon_ani_theme);
                        layoutTheme.setVisibility(View.INVISIBLE);
                        layoutEffectBottom.setVisibility(View.INVISIBLE);
                        layoutTheme_Ani.setVisibility(View.INVISIBLE);
                        if(layoutMusicTheme.getVisibility()==View.INVISIBLE){
                            layoutMusicTheme.setVisibility(View.VISIBLE);
                            image_music.setBackgroundResource(R.drawable.icon_music_press);
                            // The label is rebuilt each time the strip opens: buttonMusic is
                            // emptied and gets a new TextView holding the music file name or "Add
                            // Music".
                            TextView tx=Util.createTextViewCenter(EditVideoActivity.this,0,0,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            tx.setTextColor(Color.parseColor("#ffffff"));
                            tx.setTextSize(14);
                            if(VIDEO_INFOR_CONTAIN.linkMusic!=null){
                                int index=VIDEO_INFOR_CONTAIN.linkMusic.lastIndexOf("/");
                                buttonMusic.removeAllViews();
                                if(index!=-1) {
                                    String name = VIDEO_INFOR_CONTAIN.linkMusic.substring(index + 1);
                                    // Names longer than 18 characters keep their first 17 and gain
                                    // "..", so a 25-character name shows as 19 characters.
                                    if(name.length()>18){
                                        name=name.substring(0,17)+"..";
                                    }
                                    tx.setText(name);
                                }else{
                                    tx.setText("Add Music");
                                }
                            }else{
                                buttonMusic.removeAllViews();
                                tx.setText("Add Music");
                            }
                            buttonMusic.addView(tx);
                        }else{
                            layoutMusicTheme.setVisibility(View.INVISIBLE);
                            image_music.setBackgroundResource(R.drawable.icon_music);
                        }
                        break;
                }
                return true;
            }
        });
        featureLayout.addView(prop_music);
        //end prop_music*****************************************************************************

    }
    /**
     * The title bar holds the back button at the left and the save button at the right. The save
     * area keeps a 550:260 aspect, so at a 1920 px screen height it is 324 x 153 px.
     */
    public  void initTitle(){
        titleLayout=Util.createLayerTop(this,0,0,witdhScreen,(int) (heightScreen * 0.08));
        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(titleLayout);
        FrameLayout saveLayout= com.brilaDex.collagephoto.Util.createFrameRight(this,0,0,(int) (heightScreen * 0.08 * 550.0/260.0),(int) (heightScreen * 0.08));
        titleLayout.addView(saveLayout);
        backButton=new ImageView(this);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_back.png")).into(backButton);
        FrameLayout.LayoutParams parBack=
                new FrameLayout.LayoutParams((int) (heightScreen * 0.05),(int) (heightScreen * 0.05));
        parBack.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
        parBack.leftMargin=witdhScreen/30;
        backButton.setLayoutParams(parBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button uses initDialogYesNoExit. Unlike the back key's
                // dialog, it leaves the edit state and the folders untouched.
                initDialogYesNoExit();
            }
        });
        titleLayout.addView(backButton);
        //SAVEBUTTON
        ImageView ivSave=new ImageView(this);
        FrameLayout.LayoutParams parSave=
                new FrameLayout.LayoutParams((int) (heightScreen * 0.08 * 550.0/260.0),(int) (heightScreen * 0.08));
        parSave.gravity=Gravity.CENTER;
        ivSave.setLayoutParams(parSave);
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/icon/icon_save.png")).into(ivSave);
        saveLayout.addView(ivSave);
        ivSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    // The save dialog opens on ACTION_UP, and returning true consumes the whole
                    // gesture.
                    case MotionEvent.ACTION_UP:
                        showDialogSave();
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Offers one quality, "Normal Quality", already checked, so Apply always finds index 0 and
     * calls saveVideo. Row taps move the check mark in listSort, and Apply takes the last checked
     * row.
     */
    public void showDialogSave() {
        final Dialog dialog = new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        final Window window = dialog.getWindow();
        window.setLayout((int) (witdhScreen * 0.9), (int) (witdhScreen * 0.9));
        int witdh = (int) (witdhScreen * 0.9);
        int height = (int) (witdhScreen * 0.9);
        FrameLayout layout = dialog.findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout titleLayout = Util.createLayer(this, 0, -height / 2 + (int) (0.12 * height), witdh, (int) (0.005 * height));
        titleLayout.setBackgroundColor(Color.parseColor("#da566f"));
        layout.addView(titleLayout);

        TextView txTitle = Util.createTextView(this, witdh / 30, height / 40, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txTitle.setText("Save with quality?");
        txTitle.setTextColor(Color.BLACK);
        txTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        layout.addView(txTitle);
        final ListView lvMain = new ListView(this);
        FrameLayout.LayoutParams layoutLV = new FrameLayout.LayoutParams(witdh * 1, (int) (height * 0.77));
        layoutLV.gravity = Gravity.CENTER;
        layoutLV.topMargin = (int) (0.01 * height);
        lvMain.setLayoutParams(layoutLV);
        layout.addView(lvMain);

        //adapter
        final ArrayList<ItemDuration> listSort = new ArrayList<>();
        listSort.add(new ItemDuration("Normal Quality", true));

        final AdpaterDuration adapter = new AdpaterDuration(this, listSort);
        lvMain.setAdapter(adapter);
        lvMain.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < listSort.size(); i++) {
                    listSort.get(i).check = false;
                }
                listSort.get(position).check = true;
            }
        });

        final FrameLayout layoutCancel = new FrameLayout(this);
        final FrameLayout.LayoutParams layoutC = new FrameLayout.LayoutParams(witdh / 2, (int) (height * 0.1));
        layoutC.gravity = Gravity.BOTTOM | Gravity.LEFT;
        layoutCancel.setLayoutParams(layoutC);
        layoutCancel.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layout.addView(layoutCancel);
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCancel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
            }
        });
        TextView txCan = new TextView(this);
        FrameLayout.LayoutParams layoutTxC = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxC.gravity = Gravity.CENTER;
        txCan.setLayoutParams(layoutTxC);
        txCan.setText("Cancel");
        txCan.setTextColor(Color.WHITE);
        txCan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutCancel.addView(txCan);
        final FrameLayout layoutApply = new FrameLayout(this);
        final FrameLayout.LayoutParams layout1 = new FrameLayout.LayoutParams(witdh / 2, (int) (height * 0.1));
        layout1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutApply.setLayoutParams(layout1);
        layoutApply.setBackgroundColor(Color.parseColor("#419ea9"));


        TextView txApply = new TextView(this);
        FrameLayout.LayoutParams layoutTxApply = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxApply.gravity = Gravity.CENTER;
        txApply.setLayoutParams(layoutTxApply);
        txApply.setText("Apply");
        txApply.setTextColor(Color.WHITE);
        txApply.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        layoutApply.addView(txApply);
        layout.addView(layoutApply);

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        layoutApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int indexSelect = -1;
                for (int i = 0; i < listSort.size(); i++) {
                    if (listSort.get(i).check == true) {
                        indexSelect = i;
                    }
                }
                if (indexSelect != -1) {
                    layoutCancel.setBackgroundColor(Color.parseColor("#e6245f"));
                    dialog.dismiss();
                    switch (indexSelect) {
                        case 0:
                            saveVideo();
                            break;
                    }
                }
            }
        });
    }
    /**
     * A non-cancelable confirm dialog, so only Yes or No closes it. Yes opens GalleryActivity in a
     * cleared task without resetting VIDEO_INFOR_CONTAIN or deleting folders.
     */
    public void initDialogYesNoExit(){
        final Dialog dialog=new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        TextView mess=  dialog.findViewById(R.id.message);
        TextView title=dialog.findViewById(R.id.title);
        Button next = dialog.findViewById(R.id.button2);
        Button but = dialog.findViewById(R.id.next_button);
        title.setText(bold("Exit Without Save"));
        mess.setText("Confirm Exit ?");
        dialog.show();
        next.setText(bold("Yes"));
        but.setText(bold("No"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent=new Intent(EditVideoActivity.this,GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Returns st with a bold span and an underline span over its full length; it is used for the
     * exit dialog's title and buttons.
     */
    public SpannableString bold(String st)
    {
        SpannableString spannableString = new SpannableString(st);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 0, spannableString.length(), 0);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }
    /**
     * Request codes for startActivityForResult, matched in onActivityResult, so each must stay
     * distinct.
     */
    final int KEY_ADD_MUSIC=1;
    final int KEY_DOWNLOAD_BORTHER=3;
    final int KEY_DOWNLOAD_BORTHER_ANI=5;
    final String KEY_INDEX_NAME="index_name";
    final int SELECT_PHOTO_SAVE=2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change anything; a cancelled pick keeps the current state.
        if(resultCode==RESULT_OK) {
            // After a music pick, the old player is released and the chosen file plays looping.
            // The returned "link_video" replaces linkVideoNoEffect, so later effect renders and
            // the none effect start from it, and playback restarts at linkCurrentVideo.
            if (requestCode == KEY_ADD_MUSIC) {
                if (mediaPlayer!=null) {
                    mediaPlayer.release();
                }
                VIDEO_INFOR_CONTAIN.linkMusic = data.getStringExtra("linkAudio");
                if(Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)){
                    try {
                        mediaPlayer=new MediaPlayer();
                        mediaPlayer.setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }catch (Exception ex){}
                }

                VIDEO_INFOR_CONTAIN.linkMusic = data.getStringExtra("linkAudio");
                VIDEO_INFOR_CONTAIN.linkVideoNoEffect=data.getStringExtra("link_video");
                myVideo.pause();
                myVideo.setVideoPath(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                myVideo.start();

            }
            // The border strip is rebuilt in initLayoutTheme's order, so borders downloaded in the
            // meantime appear before the download tile.
            if (requestCode == KEY_DOWNLOAD_BORTHER) {
                if (layoutBoder == null) {
                    return;
                }
                layoutBoder.removeAllViews();
                addButtonBorderNONE(layoutBoder, R.drawable.icon_none, 0);
                loadBorderFromSdcard(layoutBoder);
                addButtonBorderDownload(layoutBoder);
            }
            if (requestCode == KEY_DOWNLOAD_BORTHER_ANI) {
                if (layoutBoder_Ani == null) {
                    return;
                }
                layoutBoder_Ani.removeAllViews();
                addButtonBorderAniNONE(layoutBoder_Ani, R.drawable.icon_none, 0);
                loadBorder_Ani_FromSdcard(layoutBoder_Ani);
                addButtonBorder_Ani_Download(layoutBoder_Ani);
            }
        }
    }

    @Override
    protected void onResume() {
        // onPause stopped the frame ticker, so a live animated theme is reloaded through ShowAni,
        // which restarts the frames at the first one. An earlier music player is replaced by a new
        // one that plays linkMusic from the start.
        super.onResume();
        if(VIDEO_INFOR_CONTAIN.themeAnInfor!=null){
            new ShowAni(VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme).execute();
        }

        if(mediaPlayer!=null){
            mediaPlayer.release();
            if(VIDEO_INFOR_CONTAIN.linkMusic!=null&&Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)){
                try {
                    mediaPlayer=new MediaPlayer();
                    mediaPlayer.setDataSource(VIDEO_INFOR_CONTAIN.linkMusic);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }catch (Exception ex){}

            }
        }
    }

    @Override
    protected void onPause() {
        // Frames stop only when an animated theme is active and its task exists. The music is
        // paused rather than released, and any exception is swallowed.
        super.onPause();
        try {
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
                if (handler != null&&tickClass!=null) {
                    tickClass.cancel();
                    handler.removeCallbacksAndMessages(null);
                    _timer.cancel();
                    _timer = null;
                    tickClass.cancel();
                    tickClass=null;
                }
            }
            if(mediaPlayer!=null) {
                mediaPlayer.pause();
            }
        }catch (Exception ex){}
    }

    /**
     * Runs the entries of a command list one at a time, starting at index current. Each next entry
     * starts from onFinish, so commands never overlap and later ones can read earlier outputs.
     * After the last one, the progress dialog closes and nameOutput becomes the current, playing
     * video.
     */
    private void execFFmpegBinary(final int current, final ArrayList<String[]> command, final String nameOutput) {
        // next is the index of the following command; when it equals command.size(), the chain is
        // done.
        final int next=current+1;
        try {
            String commandText="";
            // commandText is built only for the log line. The parts are joined without separators,
            // so it is not the exact argument list passed to execute.
            for(int i=0;i<command.get(current).length;i++){
                commandText+=command.get(current)[i];
            }
            Log.d("Start Command:","Started command : ffmpeg " + commandText);
            FFMPEG.getInstance(this);
            FFMPEG.ffmpeg.execute(command.get(current), new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("TAG", "Fail with output " + s );
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("TAG", "SUCCESS with output" + s);
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Process command : ffmpeg " + s);
                    progressStatus.setMessage("Processing\n"+s);
                }
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    if(next==command.size()){
                        try{
                            if(progressStatus!=null&&progressStatus.isShowing()){
                                progressStatus.dismiss();
                            }
                        }catch (Exception ex){

                        }finally {
                            progressStatus=null;
                        }
                        // Setting the path prepares the video again, so onPrepared restarts
                        // looping playback, and the play button shows pause to match.
                        VIDEO_INFOR_CONTAIN.linkCurrentVideo=nameOutput;
                        myVideo.setVideoPath(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                        myVideo.start();
                        playbtn.setBackgroundResource(R.drawable.icon_pause);

                    }else{
                        execFFmpegBinary(next,command,nameOutput);
                    }
                }
            });

        } catch (Exception e) {

        }
    }
    
    /**
     * The same one-at-a-time chain as execFFmpegBinary, used for saving. After the last command it
     * opens SaveActivity with the output path, first showing the interstitial when it is loaded
     * and waiting for it to close.
     */
    private void execFFmpegBinarySave(final int current, final ArrayList<String[]> command, final String nameOutput) {
        final int next=current+1;
        try {
            FFMPEG.getInstance(this);
            FFMPEG.ffmpeg.execute(command.get(current), new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Processs command : ffmpeg " + s);
                    if(progressStatus!=null) {
                        progressStatus.setMessage("Processing\n" + s);
                    }
                }
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    if(next==command.size()){
                        try{
                            if(progressStatus!=null&&progressStatus.isShowing()){
                                progressStatus.dismiss();
                            }
                        }catch (Exception ex){

                        }finally {
                            progressStatus=null;
                        }

                        nameOutPutTotal=nameOutput;
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            // The listener is set just before show, so navigation happens only
                            // after the ad is closed; loading the next ad starts first.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    // The temp folder is deleted only now, after every command has
                                    // read from it. The final file is written to the collage
                                    // folder, not the temp one.
                                    String pathDirInput = AppUtil.getPath_Out_Temp();
                                    Util.deleteDir(new File(pathDirInput));
                                    Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("KEY_LINK_VIDEO", nameOutput);
                                    startActivity(intent);
                                }
                            });

                            mInterstitialAd.show();
                        }else{
                            String pathDirInput = AppUtil.getPath_Out_Temp();
                            Util.deleteDir(new File(pathDirInput));
                            Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("KEY_LINK_VIDEO", nameOutput);
                            startActivity(intent);

                        }

                    }else{
                        execFFmpegBinarySave(next,command,nameOutput);
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the video from the input images at a new per-image duration and discards all other
     * edits.
     */
    public void changeDuration(float duration){
        if(duration!=DURATION_FRAME){
            DURATION_FRAME=duration;
        }
        // A new progress dialog replaces any reference in progressStatus; execFFmpegBinary
        // dismisses it after the last command.
        progressStatus=ProgressDialog.show(EditVideoActivity.this,"Change Duration","",true);
        if(!progressStatus.isShowing()) {
            progressStatus.show();
        }
        String outputPath=AppUtil.getPath_Out_Temp("temp_durtion.mp4");
        String[] command=getCommandDuration(DURATION_FRAME,outputPath);

        // Changing the duration rebuilds the video from the input images, so border, animated
        // theme, effect and music selections are all dropped, and the frame ticker and music
        // preview stop. That is why the dialog asks "Reset all setting?".
        VIDEO_INFOR_CONTAIN.reset();
        stopTicker();
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // All three links point at the new output before rendering starts, so later edits, effects
        // and saving work from the rebuilt video. execFFmpegBinary sets linkCurrentVideo again
        // when it finishes.
        VIDEO_INFOR_CONTAIN.linkOgrinal=outputPath;
        VIDEO_INFOR_CONTAIN.linkVideoNoEffect=outputPath;
        VIDEO_INFOR_CONTAIN.linkCurrentVideo=outputPath;
        // The border layer is emptied because reset dropped the border and theme it was showing.
        bordervideoLayout.removeAllViews();
        ArrayList<String[]> listCommand=new ArrayList<>();
        listCommand.add(command);
        execFFmpegBinary(0,listCommand,outputPath);
    }

    /**
     * The command that makes a video of the input images, each shown for duration seconds; also
     * used by GalleryActivity for the first video.
     */
    public static String[] getCommandDuration(float duration,String outputPath){
        // The prefix comes from AppUtil, and -start_number 0 makes ffmpeg read the numbered images
        // starting from 0.
        String imageSource=AppUtil.getPrefixInputImage();
        // duration is the number of seconds each image is shown. For 2.5f the input rate
        // becomes "1/2.5", and with output at -r 20 each image fills 50 frames.
        String inputCommand="-framerate 1/" + duration + " -start_number 0 -i " + imageSource +
                " -vcodec mpeg4 -q:v 3 -r 20 -vf scale=640x640 " + outputPath;
        // The command is split on single spaces, so the image prefix and outputPath must not
        // contain spaces. The scale=640x640 filter fixes the output size that saveVideo's
        // 640-based ratio relies on.
        return inputCommand.split(" ");
    }

    /**
     * Ends the frame ticker's thread and drops its queued frames.
     */
    private void stopTicker(){
        if(_timer!=null){
            _timer.cancel();
            handler.removeCallbacksAndMessages(null);
            _timer=null;
            // tickClass is dropped together with the timer, because a cancelled Timer cannot
            // schedule again and ShowAni makes a new pair.
            tickClass=null;
        }
    }

    /**
     * Scheduled by ShowAni every 60 ms after a 60 ms delay, which is about 16.7 frames a second.
     */
    private class TickClass extends TimerTask{
        @Override
        public void run() {
            // The message's what carries _index, but MyHandler reads and advances the field itself
            // on the main thread, so only that thread touches it.
            handler.sendEmptyMessage(_index);
        }
    }

    /**
     * Pauses playback and the frame ticker, then exports by the first matching case: a still
     * border, an animated theme, music alone, or nothing. In the last case the current video is
     * simply copied.
     */
    public void saveVideo(){
        myVideo.pause();
        try{
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
                if (handler != null&&tickClass!=null) {
                    tickClass.cancel();
                    handler.removeCallbacksAndMessages(null);
                    _timer.cancel();
                    _timer = null;
                    tickClass.cancel();
                    tickClass=null;
                }
            }
            if(mediaPlayer!=null){
                mediaPlayer.pause();
            }
        }catch (Exception ex){}
        if(VIDEO_INFOR_CONTAIN.themeBorder!=null){
            // With music, an audio step runs first and writes audio.mp4, which becomes the input
            // of the size and overlay steps.
            String currentInputVideo= VIDEO_INFOR_CONTAIN.linkCurrentVideo;
            ArrayList<String[]> listInputCommand=new ArrayList<>();
            if(VIDEO_INFOR_CONTAIN.linkMusic!=null&&Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                currentInputVideo=AppUtil.getPath_Out_Temp("audio.mp4");
                // Both durations, in milliseconds, come from file metadata, and getDurationAudio
                // throws if either file lacks a duration entry.
                long durationVideo= getDurationAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                long durationMusic=getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);
                listInputCommand.add(CalulatorRender.getCommandAddAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo, VIDEO_INFOR_CONTAIN.linkMusic,
                        currentInputVideo, durationVideo, durationMusic));
            }
            progressStatus=ProgressDialog.show
				(EditVideoActivity.this,"Saving Video...","",true);
            progressStatus.show();
            AppUtil.createAllFolderIfNotExit();
            String outputPathVideo=AppUtil.getPaht_Out_Collage("outfinal.mp4");
            String linkFixedVideo=AppUtil.getPath_Out_Temp("outtemp.mp4");
            //border
            int edage=witdhScreen;
            // Uses the same index as the preview, so the exported video takes the same place
            // inside the border.
            PaddingVideoInfor pa=CalulaterLayoutView.getParVideo(this,VIDEO_INFOR_CONTAIN.themeBorder.index,edage,edage);
            // Scales preview pixels to the 640-wide export. On a 1080 px wide screen ratio is about
            // 0.593, so a 100 px padding becomes 59.
            double ratio=640.0/edage;
            String inputCommand_Fix_Video;
            inputCommand_Fix_Video=CalulatorRender.getAutoFixVideoSize(currentInputVideo,linkFixedVideo
                    ,(int)(pa.withd*ratio),(int)(pa.height*ratio)
                    ,(int)(pa.paddingx*ratio),(int)(pa.paddingy*ratio));
            // getCommandAddTheme also writes the scaled border image. It returns null when the
            // border cannot be read, and the save is then dropped with a toast before any command
            // runs.
            ArrayList<String> listAddTheme=getCommandAddTheme(linkFixedVideo, outputPathVideo);
            if(listAddTheme==null){
                progressStatus.dismiss();
                progressStatus=null;
                Toast.makeText(this, "Can't export video", Toast.LENGTH_SHORT).show();
                return;
            }
             // The order is: optional audio, then resizing currentInputVideo into outtemp.mp4,
             // then overlaying the border on outtemp.mp4 into the final file.
             listInputCommand.add(inputCommand_Fix_Video.split(" "));
			listInputCommand.add(listAddTheme.get(0).split(" "));
            execFFmpegBinarySave(0,listInputCommand,outputPathVideo);
        }else {
            if (VIDEO_INFOR_CONTAIN.themeAnInfor != null) {
                // CopyAndDecyPhoto looks over the theme folder in the background, then builds and
                // runs the export commands in its onPostExecute.
                new CopyAndDecyPhoto(VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme).execute();
            } else {
                ArrayList<String[]> listInputCommand = new ArrayList<>();
                // Music without a border or theme is muxed by a single command written straight to
                // the collage folder.
                if (VIDEO_INFOR_CONTAIN.linkMusic != null) {
                    if (Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                        progressStatus = ProgressDialog.show(EditVideoActivity.this, "Saving Video...", "", true);
                        progressStatus.show();
                        String outputPathVideo = AppUtil.getPaht_Out_Collage("outfinal.mp4");
                        long durationVideo = getDurationAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                        long durationMusic = getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);
                        listInputCommand.add(CalulatorRender.getCommandAddAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo, VIDEO_INFOR_CONTAIN.linkMusic,
                                outputPathVideo, durationVideo, durationMusic));
                        execFFmpegBinarySave(0, listInputCommand, outputPathVideo);
                    } else {
                        // A music link whose file is gone is treated as no music: the current
                        // video is copied under a name built from Util.createNameTime plus
                        // "final.mp4".
                        String nameTime=Util.createNameTime();
                        String nameOutPut=nameTime+"final.mp4";
                        Util.copyFile(VIDEO_INFOR_CONTAIN.linkCurrentVideo, AppUtil.getPaht_Out_Collage(), nameOutPut);
                        String pathDirInput = AppUtil.getPath_Out_Temp();
                        Util.deleteDir(new File(pathDirInput));
                        Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("KEY_LINK_VIDEO", AppUtil.getPaht_Out_Collage() + "/" + nameOutPut);
                        startActivity(intent);
                    }
                } else {
                    // Nothing to render, so the current video is copied to the collage folder and
                    // its path is passed to SaveActivity.
                    String nameTime = Util.createNameTime();
                    String nameOutPut = nameTime + "final.mp4";
                    Util.copyFile(VIDEO_INFOR_CONTAIN.linkCurrentVideo, AppUtil.getPaht_Out_Collage(), nameOutPut);
                    String pathDirInput = AppUtil.getPath_Out_Temp();
                    Util.deleteDir(new File(pathDirInput));
                    Intent intent = new Intent(EditVideoActivity.this, SaveActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("KEY_LINK_VIDEO", AppUtil.getPaht_Out_Collage() + "/" + nameOutPut);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds one ffmpeg command that lays the theme's frames over the video on a 640x640 canvas.
     * Any failure, such as unreadable metadata, makes it return null, which callers turn into a
     * toast.
     */
    public ArrayList<String> getCommandAddAnimationTheme(String currentVideo,String outputVideo){
        ArrayList<String> listComamnd=new ArrayList<>();
        try {
            // %d is ffmpeg's image sequence number, matching the frame names d1.png, d2.png and so
            // on.
            String linkTheme = VIDEO_INFOR_CONTAIN.themeAnInfor.sourceParentTheme + "/d%d.png";
            // The cast applies before the division, so 12500 ms gives 12 seconds, and the looped
            // frames run that long.
            int duration = (int) Util.getDurationVideo(currentVideo) / 1000;
            String rotate="scale=640:-2";
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(currentVideo);
            String degree=mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            mmr.release();
            // Rotation metadata decides the scale. For 90 the video is scaled to height 640 and
            // transposed clockwise, for 270 counter-clockwise, and otherwise it is scaled to width
            // 640. The -2 keeps the aspect ratio with an even size.
            if(degree!=null){
                if(degree.equals("90")){
                    rotate="scale=-2:640,transpose=1";
                }
                if(degree.equals("270")){
                    rotate="scale=-2:640,transpose=2";
                }
            }
            // The filter graph has no spaces, so splitting the command on spaces keeps it as one
            // argument. The video overlay ends with the video, the frame overlay does not, and the
            // audio is copied unchanged.
            String command="-i "+currentVideo+" -loop 1 -t "+duration+" -r 24 -i "+linkTheme
                    +" -filter_complex nullsrc=size=640x640[base];[0:v]setpts=PTS-STARTPTS,"+rotate+"[upperleft];" +
                    "[1:v]setpts=PTS-STARTPTS,scale=640:640[upperright];" +
                    "[base][upperleft]overlay=shortest=1:x=0:y=0[tmp1];" +
                    "[tmp1][upperright]overlay=shortest=0:x=0:y=0 " +
                    "-vcodec mpeg4 -q:v 3 -acodec copy "+outputVideo;
            listComamnd.add(command);
        }catch (Exception ex){
           listComamnd= null;
        }
        return listComamnd;
    }

    /**
     * Reads the border from assets or the sdcard according to its type, scales it to 640x640 and
     * saves it as borther.png in the input image folder. It returns the overlay command at index 0
     * followed by the output path, or null when no bitmap could be read.
     */
    public ArrayList<String> getCommandAddTheme(String currentVideo,String outputVideo){
        //border
        ArrayList<String> listComamnd=new ArrayList<>();
        Bitmap bitmapLayer=null;
        if(VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE==BorderThemInfro.TYPE_ASSETS) {
            bitmapLayer=com.brilaDex.collagephoto.Util.readAssets(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE, EditVideoActivity.this);
        }
        if(VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE==BorderThemInfro.TYPE_SDCARD){
            bitmapLayer= com.brilaDex.collagephoto.Util.decodeFile(new File(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE),640);
            if(bitmapLayer==null){
                bitmapLayer=com.brilaDex.collagephoto.Util.readSdCard(VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE);
            }
        }
        if(bitmapLayer==null)return null;

        Bitmap bitmapScale=Util.getResizedBitmap(bitmapLayer,640,640);
        Util.savePhotoBitmap(bitmapScale, AppUtil.get_PathInput_Image(),"borther.png");
        String linkBorder=AppUtil.get_PathInput_Image()+"/borther.png";
        //Create link Border
        String command="-i "+currentVideo+" -i "+linkBorder+" -filter_complex [0:v][1:v]overlay=0:0"+
                " -vcodec mpeg4 -q:v 3 -acodec copy "+outputVideo;
        listComamnd.add(command);
        listComamnd.add(outputVideo);
        return listComamnd;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the playback position and pauses; onRestoreInstanceState seeks back to the start.
        super.onSaveInstanceState(savedInstanceState);
        if(myVideo!=null) {
            savedInstanceState.putInt("Position", myVideo.getCurrentPosition());
            myVideo.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        myVideo.seekTo(0);
    }

    /**
     * Pauses playback and shows the duration list. Apply asks "Reset all setting?": Yes with a new
     * value rebuilds the video through changeDuration, while No or an unchanged value resumes
     * playback.
     */
    public void showLayoutDuration(){
        myVideo.pause();
        playbtn.setBackgroundResource(R.drawable.icon_play);
        playing=false;
        final Dialog dialog=new Dialog(EditVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        Window window=dialog.getWindow();
        window.setLayout((int)(witdhScreen*0.9),(int) (witdhScreen*0.9));
        int witdh=(int)(witdhScreen*0.9);
        int height=(int) (witdhScreen*0.9);
        FrameLayout layout=dialog.findViewById(R.id.layout_root_dialog);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout titleLayout=Util.createLayer(this,0,-height/2+(int)(0.12*height),witdh,(int) (0.005*height));
        titleLayout.setBackgroundColor(Color.parseColor("#da566f"));
        layout.addView(titleLayout);

        TextView txTitle=Util.createTextView(this,witdh/30,height/40,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        txTitle.setText("Set Duration for photo");
        txTitle.setTextColor(Color.BLACK);
        txTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        layout.addView(txTitle);
        final ListView lvMain=new ListView(this);
        FrameLayout.LayoutParams layoutLV=new FrameLayout.LayoutParams(witdh*1,(int)(height*0.77));
        layoutLV.gravity=Gravity.CENTER;
        layoutLV.topMargin=(int) (0.01*height);
        lvMain.setLayoutParams(layoutLV);
        layout.addView(lvMain);

        //adapter
        final ArrayList<ItemDuration> listSort=new ArrayList<>();
        listSort.add(new ItemDuration("0.1 Seconds",false));
        listSort.add(new ItemDuration("0.2 Seconds",false));
        listSort.add(new ItemDuration("0.3 Seconds",false));
        listSort.add(new ItemDuration("0.4 Seconds",false));
        listSort.add(new ItemDuration("0.5 Seconds",false));
        listSort.add(new ItemDuration("0.6 Seconds",false));
        listSort.add(new ItemDuration("1 Seconds",false));
        listSort.add(new ItemDuration("1.5 Seconds",false));
        listSort.add(new ItemDuration("2 Seconds",false));
        listSort.add(new ItemDuration("2.5 Seconds",false));
        listSort.add(new ItemDuration("3 Seconds",false));
        listSort.add(new ItemDuration("3.5 Seconds",false));
        listSort.add(new ItemDuration("4 Seconds",false));
        listSort.add(new ItemDuration("5 Seconds",false));
        // listValues is parallel to listSort, so index 7 is both the "1.5 Seconds" row and the
        // value 1.5f.
        final float listValues[]={0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,
                1,1.5f,2,2.5f,3,3.5f,4,5
                };

        // The row is found by exact float comparison. When nothing matches, such as for 0.75, the
        // last row, "5 Seconds", is checked.
        int index=-1;
        for(int i=0;i<listValues.length;i++){
            if(listValues[i]==DURATION_FRAME){
                index=i;
            }
        }
        if(index!=-1){
            listSort.get(index).check=true;
        }else{
            listSort.get(listSort.size()-1).check=true;
        }
        final AdpaterDuration adapter=new AdpaterDuration(this,listSort);
        lvMain.setAdapter(adapter);
        lvMain.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for(int i=0;i<listSort.size();i++){
                    listSort.get(i).check=false;
                }
                listSort.get(position).check=true;
            }
        });

        final FrameLayout layoutCancel=new FrameLayout(this);
        final FrameLayout.LayoutParams layoutC=new FrameLayout.LayoutParams(witdh/2,(int) (height*0.1));
        layoutC.gravity= Gravity.BOTTOM|Gravity.LEFT;
        layoutCancel.setLayoutParams(layoutC);
        layoutCancel.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layout.addView(layoutCancel);
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCancel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
                if(myVideo!=null){
                    myVideo.start();
                }

            }
        });
        TextView txCan=new TextView(this);
        FrameLayout.LayoutParams layoutTxC=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxC.gravity=Gravity.CENTER;
        txCan.setLayoutParams(layoutTxC);
        txCan.setText("Cancel");
        txCan.setTextColor(Color.WHITE);
        txCan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layoutCancel.addView(txCan);
        final FrameLayout layoutApply=new FrameLayout(this);
        final FrameLayout.LayoutParams layout1=new FrameLayout.LayoutParams(witdh/2,(int) (height*0.1));
        layout1.gravity= Gravity.BOTTOM | Gravity.RIGHT;
        layoutApply.setLayoutParams(layout1);
        layoutApply.setBackgroundColor(Color.parseColor("#419ea9"));

        TextView txApply=new TextView(this);
        FrameLayout.LayoutParams layoutTxApply=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxApply.gravity=Gravity.CENTER;
        txApply.setLayoutParams(layoutTxApply);
        txApply.setText("Apply");
        txApply.setTextColor(Color.WHITE);
        txApply.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layoutApply.addView(txApply);
        layout.addView(layoutApply);
        layoutApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                int indexSelect=-1;
                                for(int i=0;i<listSort.size();i++){
                                    if(listSort.get(i).check==true){
                                        indexSelect=i;
                                    }
                                }if(indexSelect!=-1){
                                    // Only a new value rebuilds the video. myVideo first gets a
                                    // plain full-width square layout, dropping any border
                                    // placement, and then changeDuration runs.
                                    if(DURATION_FRAME!=listValues[indexSelect]){
                                        DURATION_FRAME=listValues[indexSelect];
                                        int edage=witdhScreen;
                                        FrameLayout.LayoutParams layoutParame=new FrameLayout.LayoutParams(edage,edage);
                                        myVideo.setLayoutParams(layoutParame);
                                        changeDuration(DURATION_FRAME);
                                    }else{
                                        playbtn.setBackgroundResource(R.drawable.icon_pause);
                                        if(myVideo!=null){
                                            myVideo.start();
                                        }
                                    }

                                }


                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                if(myVideo!=null){
                                    myVideo.start();
                                }
                                playbtn.setBackgroundResource(R.drawable.icon_pause);

                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(EditVideoActivity.this);
                builder.setMessage("Reset all setting?").setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
            }
        });

        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }
    /**
     * Adds the seek bar under the title, the play button over the video, and the prepared listener
     * that starts each loaded video.
     */
    public void initSeebar(){
        FrameLayout fr= com.brilaDex.collagephoto.Util.createFrameTop(this,0,(int) (heightScreen * 0.08),witdhScreen,(int) (heightScreen* 0.08));
        layoutRoot.addView(fr);
        seekBar = new SeekBar(this);
        FrameLayout.LayoutParams seekbarP=new FrameLayout.LayoutParams(witdhScreen,ViewGroup.LayoutParams.WRAP_CONTENT);
        seekbarP.gravity= Gravity.TOP|Gravity.LEFT;
        seekBar.setLayoutParams(seekbarP);
        seekBar.setProgressDrawable(getResources()
                .getDrawable(R.drawable.progress_drawable));
        // No thumb is drawn, so the bar shows progress only.
        seekBar.setThumb(null);
        fr.addView(seekBar);
        myVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Splits the duration in ms into hours, minutes and seconds: 3,725,000 ms gives 1
                // h, 2 min and 5 s.
                lenght=myVideo.getDuration();
                hour=lenght/(1000*60*60);
                lenght=lenght-hour*1000*60*60;
                minute=lenght/(1000*60);
                lenght=lenght-minute*1000*60;
                second=lenght/1000;
                // onPrepared runs for every setVideoPath, so each newly loaded video loops. Since
                // position stays 0 in this class, the video also starts playing.
                mp.setLooping(true);
                updateProgressBar();
                myVideo.seekTo(position);
                if(position == 0){
                    myVideo.start();
                    playing=true;
                    playbtn.setBackgroundResource(R.drawable.icon_pause);

                }else{
                    myVideo.pause();

                    mp.pause();
                }
            }
        });
            /*
             * Listener for change in SEEKBAR
             */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                // Only drags seek the video. Progress set by updateTimeTask also lands here, with
                // fromUser false.
                if (fromUser){
                    myVideo.seekTo(progress);
                }
                lenght=myVideo.getCurrentPosition();
                hour=lenght/(1000*60*60);
                lenght=lenght-hour*1000*60*60;
                minute=lenght/(1000*60);
                lenght=lenght-minute*1000*60;
                second=lenght/1000;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar){

                // Updates stop during a drag so the timer does not move the bar under the finger;
                // onStopTrackingTouch then seeks and restarts them.
                mHandler.removeCallbacks(updateTimeTask);

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(updateTimeTask);
                myVideo.seekTo(seekBar.getProgress());
                updateProgressBar();
            }
        });
        //add button
        playbtn=new ImageView(this);
        FrameLayout.LayoutParams layoutButton=new FrameLayout.LayoutParams((int) (witdhScreen*0.15),(int) (witdhScreen*0.15));
        playbtn.setBackgroundResource(R.drawable.icon_pause);
        playbtn.getBackground().setDither(true);
        layoutButton.gravity=Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        // The top margin is half the screen width plus the title height minus 5% of the width: 540
        // + 153.6 - 54 truncates to 639 px on a 1080x1920 screen.
        layoutButton.topMargin=(int) (witdhScreen/2+heightScreen*0.08-witdhScreen*0.05);
        playbtn.setLayoutParams(layoutButton);
        layoutRoot.addView(playbtn);
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playing tracks the button's state and flips after each tap.
                if(playing){
                    myVideo.pause();
                    playbtn.setBackgroundResource(R.drawable.icon_play);
                    playbtn.setAlpha(0.8f);
                }else{
                    myVideo.start();
                    playbtn.setBackgroundResource(R.drawable.icon_pause);
                    playbtn.setAlpha(0.8f);
                }
                playing = !playing;
            }
        });
    }

    /**
     * Schedules the first update 10 ms later; updateTimeTask then reposts itself.
     */
    private  void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 10);
    }

	
    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Max is the duration in ms, so progress is also in ms and can go straight to seekTo.
            // The task reposts itself 1 ms later until it is removed in onStartTrackingTouch,
            // onStopTrackingTouch or onDestroy.
            seekBar.setProgress(myVideo.getCurrentPosition());
            seekBar.setMax(myVideo.getDuration());
            mHandler.postDelayed(this, 1);
        }
    };

    private Handler mHandler = new Handler();
    int lenght,second,hour,minute;
    int position = 0;

    /**
     * Reads the duration in milliseconds from the file's metadata. Integer.parseInt throws a
     * NumberFormatException when the file has no duration entry, and the exception reaches the
     * caller.
     */
    public  long getDurationAudio(String linkAudio){
        Uri uri = Uri.parse(linkAudio);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(this, uri);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        }catch (Exception ex){}
        long millSecond = Integer.parseInt(durationStr);
        return millSecond;
    }
    /**
     * Runs before an animated theme export. The constructor shows progress on the calling thread,
     * the background step looks over the theme folder, and onPostExecute builds and runs the
     * ffmpeg commands.
     */
    public class CopyAndDecyPhoto extends AsyncTask<Void,Integer,Void> {
        int length = 0;
        String fileParent;
        public CopyAndDecyPhoto(String fileParent){
            this.fileParent=fileParent;
            AppUtil.createAllFolderIfNotExit();
            if(progressStatus==null){
                progressStatus=ProgressDialog.show(EditVideoActivity.this,"Copying..","",true);
            }
            if(!progressStatus.isShowing()) {
                progressStatus.show();
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(length!=0) {
                    progressStatus.setMessage("Copying " +values[0] * 100/length+ "%");
            }
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
			  try{
                if(progressStatus!=null&&progressStatus.isShowing()){
                    progressStatus.dismiss();
                }
            }catch (Exception ex){

            }finally {
                progressStatus=null;
            }
			// The copying dialog is closed and a new saving dialog opened, which
			// execFFmpegBinarySave dismisses after its last command.
			progressStatus=ProgressDialog.show
					(EditVideoActivity.this,"Saving Video...","",true);
            progressStatus.show();
            AppUtil.createAllFolderIfNotExit();
            ArrayList<String[]> listInputCommand=new ArrayList<>();
            // With music, the theme goes to a temp outfinal.mp4 first, and then the audio step
            // writes the collage outfinal.mp4. Without music, the theme command writes the collage
            // file directly.
            if (VIDEO_INFOR_CONTAIN.linkMusic != null&&Util.checkExitFile(VIDEO_INFOR_CONTAIN.linkMusic)) {
                String midlLinkVideo=AppUtil.getPath_Out_Temp("outfinal.mp4");
                ArrayList<String> listAddTheme=getCommandAddAnimationTheme
                        (VIDEO_INFOR_CONTAIN.linkCurrentVideo,midlLinkVideo);
                if(listAddTheme==null){
                    progressStatus.dismiss();
                    progressStatus=null;
                    Toast.makeText(EditVideoActivity.this, "Can't export video", Toast.LENGTH_SHORT).show();
                    return;
                }
                listInputCommand.add( listAddTheme.get(0).split(" "));
                String outputPathVideo=AppUtil.getPaht_Out_Collage("outfinal.mp4");
                long durationVideo= getDurationAudio(VIDEO_INFOR_CONTAIN.linkCurrentVideo);
                long durationMusic=getDurationAudio(VIDEO_INFOR_CONTAIN.linkMusic);
                listInputCommand.add(CalulatorRender.getCommandAddAudio(midlLinkVideo, VIDEO_INFOR_CONTAIN.linkMusic,
                        outputPathVideo, durationVideo, durationMusic));
                execFFmpegBinarySave(0, listInputCommand, outputPathVideo);
            } else {
                String outputPathVideo=AppUtil.getPaht_Out_Collage("outfinal.mp4");
                ArrayList<String> listAddTheme=getCommandAddAnimationTheme
                        (VIDEO_INFOR_CONTAIN.linkCurrentVideo,outputPathVideo);
                if(listAddTheme==null){
                    progressStatus.dismiss();
                    progressStatus=null;
                    Toast.makeText(EditVideoActivity.this, "Can't export video", Toast.LENGTH_SHORT).show();
                    return;
                }
                listInputCommand.add( listAddTheme.get(0).split(" "));
                execFFmpegBinarySave(0, listInputCommand, outputPathVideo);
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Only records the folder's entry count in length and calls checkExitFile for d1.png
            // up to dN.png, where N is that count.
            File folder = new File(fileParent);
            File[] listFile = folder.listFiles();
            if (listFile == null) {
                return null;
            }
            length = listFile.length; int i = 1;
            for (i = 1; i <= listFile.length; i++) {
                String link = fileParent + "/d" + i + ".png";
                Util.checkExitFile(link);
            }

            return null;
        }
    }
    /**
     * Loads an animated theme's frame paths off the main thread while progress is shown, then
     * starts the frame ticker.
     */
    public class ShowAni extends AsyncTask<Void,Integer,Void> {
        int lenght = 1;
        String fileParent;

        /**
         * The constructor runs on the calling thread, so an earlier ticker is stopped and the list
         * is cleared before doInBackground starts filling it again.
         */
        public ShowAni(String fileParent){
            this.fileParent=fileParent;
            stopTicker();
            if(listFileBitmap!=null&&listFileBitmap.size()>0){
                listFileBitmap.clear();
            }
            if(progressStatus==null){
                progressStatus=ProgressDialog.show(EditVideoActivity.this,"Load Theme..","",true);
            }
            if(!progressStatus.isShowing()) {
                progressStatus.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                if(progressStatus!=null&&progressStatus.isShowing()){
                    progressStatus.dismiss();
                }
            }catch (Exception ex){

            }finally {
                progressStatus=null;
            }
            // When no frames were found, the ticker is not started.
            if(listFileBitmap.size()==0)return;
                if (_timer != null) {
                    _timer.cancel();
                    handler.removeCallbacksAndMessages(null);
                    _timer = null;
                    tickClass.cancel();
                    tickClass=null;
                }
                // Frames restart at index 0, with the first tick after 60 ms and then one every 60
                // ms.
                _index = 0;
                _timer = new Timer();
                tickClass=new TickClass();
                _timer.schedule(tickClass, 60, 60);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
           try{
                if(values!=null) {
                    if (lenght != 0) {
                        int index = values[0];
                        // Progress is i over the entry count, so d12 in a 30-entry folder shows
                        // 12*100/30 = 40%. The try guards against progressStatus having been
                        // cleared.
                        progressStatus.setMessage("Load " + index * 100/lenght + "%");
                    }

            }
           }catch (Exception ex){

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            File folder = new File(fileParent);
            File[] listFile = folder.listFiles();
            // The entry count includes the icon, so a folder with 20 frames plus the icon checks
            // d1 to d21, and the missing d21 is skipped.
            lenght = listFile.length;
            int i = 1;
            for (i = 1; i <= listFile.length; i++) {
                // Each number is looked up first with the ".pn" ending, then with ".png". The
                // first one found is kept and publishes progress.
                String link = fileParent + "/d" + i + ".pn";
                if (Util.checkExitFile(link)) {
                    publishProgress(i);
                    listFileBitmap.add(fileParent+"/d" + i + ".pn");
                }else{
                    String pathpng = fileParent + "/d" + i + ".png";
                    if (Util.checkExitFile(pathpng)) {
                        publishProgress(i);
                        listFileBitmap.add(fileParent+"/d" + i + ".png");
                    }
                }
            }
            return null;
        }
    }
    /**
     * Shows animation frame _index in butImageAnimation on each tick and moves _index on, so the
     * range check here makes the animation loop.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // When _index passes the end, it resets to 0 without drawing, so n frames repeat
                // every n+1 ticks: 20 frames take 21 x 60 = 1260 ms per loop.
                if (_index >= 0 && _index < listFileBitmap.size()) {
                    String stringName = listFileBitmap.get(_index);
                    // Paths containing ".png" are decoded with BitmapFactory, and the others go
                    // through readSdCard.
                    if (stringName.contains(".png")) {
                        Bitmap bmp = BitmapFactory.decodeFile(listFileBitmap.get(_index));
                        if(butImageAnimation!=null) {
                            butImageAnimation.setImageBitmap(bmp);
                        }
                    } else {
                        Bitmap bmp= com.brilaDex.collagephoto.Util.readSdCard(listFileBitmap.get(_index));
                        if(butImageAnimation!=null) {
                            butImageAnimation.setImageBitmap(bmp);
                        }
                    }
                    _index++;
                } else {
                    _index = 0;
                }
                Log.v("Loaing Image: ", "" + _index);
            }catch (Exception ex){
                Log.v("Exception in Handler ", ex.getMessage());
            }
        }
    }
    /**
     * Advanced by MyHandler and reset by ShowAni and MyHandler, all on the main thread.
     */
    private int _index;
}
