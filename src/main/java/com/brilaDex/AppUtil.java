/*
 * Builds remote URLs and local file paths for the app's downloaded and generated media. Every URL
 * getter concatenates AppConst.URL_SEVER with a fixed server path, and where an argument is given
 * it is appended unchanged, with no encoding. Every local getter starts from rootFilePath, which
 * is the external storage root plus AppConst.PACKAGE_APP. Only a few getters create their folder;
 * the rest return plain strings and rely on createAllFolderIfNotExit having built the tree first.
 * createNewFile supports that setup by placing .nomedia marker files.
 */
package com.brilaDex;

import android.os.Environment;
import android.util.Log;

import com.brilaDex.lib.Util;

import java.io.File;

public class AppUtil {
    public static String getURL_SEVER_ADS_ICON_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_ads.php";
    }
    public static String getURL_SEVER_ADS_BANER_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_baner.php";
    }

    public static String getURL_SEVER_ADS_BANNER_DATA(String link) {
        return AppConst.URL_SEVER + "/public_html/android_ads/image/baner/" + link;
    }

    public static String getURL_SEVER_ADS_ICON_DATA(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/image/icon/"+link;
    }
    public static String getURL_SEVER_MUSIC_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_music.php";
    }
    /**
     * Yields the same URL as getURL_SEVER_DATA_THEME for the same argument; both point into
     * MUSIC_DESIGN_ART_VIDEO.
     */
    public static String getURL_SEVER_ICON_THEME(String imageLink){
        return AppConst.URL_SEVER+"/public_html/android_ads/MUSIC_DESIGN_ART_VIDEO/"+imageLink;
    }
    public static String getURL_SEVER_ICON_STYLE_FRAME(String imageLink){
        return AppConst.URL_SEVER+"/public_html/android_ads/STYLE_FRAME_EDITOR/"+imageLink;
    }
    /**
     * Builds the same URL as getURL_SEVER_GROUP_STICKER for the same argument.
     */
    public static String getURL_SEVER_ICON_GROUP_STICKER(String imageLink){
        return AppConst.URL_SEVER+"/public_html/android_ads/GROUP_STICKER/"+imageLink;
    }
    public static String getURL_SEVER_THEME_BORDER_DATA(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/MUSIC_EDITOR/"+link;
    }

    public static String getURL_SEVER_DATA_THEME_ANI(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/ANI_MUSIC_EDITOR_ANI/"+link;
    }
    public static String getURL_SEVER_DATA_THEME(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/MUSIC_DESIGN_ART_VIDEO/"+link;
    }
    public static String getURL_SEVER_STYLE_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_style_frame_editor_golbal.php";
    }
    public static String getURL_SEVER_THEME_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_music_video_design_art_studio.php";
    }
    public static String getURL_SEVER_THEME_ANI_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_theme_selfied_creative.php";
    }
    public static String getURL_SEVER_MAIN_STICKER_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_main_sticker.php";
    }
    public static String getURL_SEVER_GROUP_STICKER_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_group_sticker.php";
    }
    public static String getURL_SEVER_SUB_STICKER_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_sub_sticker.php";
    }
    public static String getURL_SEVER_EFFECT_PHP(){
        return AppConst.URL_SEVER+"/public_html/android_ads/get_all_effect_video.php";
    }
    public static String getURL_SEVER_EFFECT_DATA(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/Effect_Video/"+link;
    }
    public static String getURL_SEVER_ICON_MAIN_STICKER(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/STICKER_LIBRARY/"+link;
    }

    public static String getURL_SEVER_GROUP_STICKER(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/GROUP_STICKER/"+link;
    }

    /**
     * Joins two segments with '/'. For example, folder "a1" and data "icon.png" give the server
     * base plus "/public_html/android_ads/CREATIVE_SELFIED/a1/icon.png".
     */
    public static String getURL_SEVER_ICON_THEME_ANIMATION(String folder,String data){
        return AppConst.URL_SEVER+"/public_html/android_ads/CREATIVE_SELFIED/"+folder +"/"+data;
    }

    /**
     * The folder name is used twice, so folder "a1" gives a path ending in
     * "CREATIVE_SELFIED/a1/a1.ip".
     */
    public static String getURL_SEVER_DATA_THEME_ANIMATION(String folder){
        return AppConst.URL_SEVER+"/public_html/android_ads/CREATIVE_SELFIED/"+folder +"/"+folder +".ip";
    }
    public static String getURL_SEVER_MUSIC_DATA(String link){
        return AppConst.URL_SEVER+"/public_html/android_ads/sound/"+link;
    }


    /**
     * Evaluated once, when the class loads, as "<external storage
     * root>/com.brilaDex".
     */
    public static String rootFilePath= Environment.getExternalStorageDirectory().getPath()+"/"+AppConst.PACKAGE_APP;

    /**
     * Unlike the overload that takes a name, this call creates the folder through
     * Util.createDirIfNotExistsFullPaht before returning it, so callers can write into it at once.
     */
    public static String get_Path_Border_Theme(){
       String path= rootFilePath+"/border_theme";
       Util.createDirIfNotExistsFullPaht(path);
       return path;
    }

    /**
     * Creates the music folder if needed; the overload taking a name only builds a path beneath
     * it.
     */
    public static String get_Path_Music(){
        String path= rootFilePath+"/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_Music(String name){
        return rootFilePath+"/music/"+name;
    }

    public static String get_PathInput_Image(){
        String path=rootFilePath+"/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    /**
     * Only builds the string. The folder itself is created by get_Path_Effect_Video() or by
     * createAllFolderIfNotExit.
     */
    public static String get_Path_Effect_Video(String fileName){
        return rootFilePath+"/effect_video/"+fileName;
    }


    public static String get_Path_Effect_Video(){
        String path=rootFilePath+"/effect_video";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }


    /**
     * Returns the same path as getPrefixInputImage(String).
     */
    public static String get_Path_Image_Input(String fileName){
        return rootFilePath+"/input_image/"+fileName;
    }

    public static String getPrefixInputImage(String fileName){
        return rootFilePath+"/input_image/"+fileName;
    }

    /**
     * Returns a format pattern rather than a path. String.format with index 3 turns it into a path
     * ending in "/input_image/3.jpg".
     */
    public static String getPrefixInputImage(){
        return rootFilePath+"/input_image/%d"+".jpg";
    }

    /**
     * The file name is whatever Util.createNameTime() returns, followed by typeFile as given, for
     * example ".mp4". The output_temp folder is not created here.
     */
    public static String getPath_Out_Temp(String typeFile){
        return rootFilePath+"/output_temp/"+ Util.createNameTime()+typeFile;
    }

    public static String getPath_Out_Temp(){
        return rootFilePath+"/output_temp";
    }

    /**
     * Same naming as getPath_Out_Temp(String), but placed in the output folder; that folder is not
     * created here either.
     */
    public static String getPath_Out_Put(String typeFile){
        return rootFilePath+"/output/"+ Util.createNameTime()+typeFile;
    }

    public static String getPath_Out_Put(){
        return rootFilePath+"/output";
    }

    public static String getPath_Sub_Sticker(String name){
        return rootFilePath+"/sticker/"+name;
    }
    public static String getPath_Main_Sticker(){
        return rootFilePath+"/sticker";
    }

    public static String getPaht_Out_Collage(){
        return rootFilePath+"/photocollage";
    }
    /**
     * The collage file name is built from Util.createNameTime() plus typeFile, inside
     * photocollage; the folder is not created here.
     */
    public static String getPaht_Out_Collage(String typeFile){
        return rootFilePath+"/photocollage/"+ Util.createNameTime()+typeFile;
    }

    public static String getPath_Ani_Theme(){
       return rootFilePath+"/ani_theme";
    }


    public static String get_Path_Border_Theme(String name){
        return rootFilePath+"/border_theme/"+name;
    }
    public static String getPath_Ani_Theme(String dataFolder){
        return rootFilePath+"/ani_theme/"+dataFolder;
    }

    public static String getPath_DataTemp(){
        return rootFilePath+"/temp_data";
    }
    public static String getPath_ImageTemp(String fileName){
         return rootFilePath+"/image_temp/"+fileName;
    }
    public static String getPath_ImageTemp(){
        return rootFilePath+"/image_temp";
    }
    public static String getPath_Style_icon(){
        return rootFilePath+"/style_icon";
    }
    public static String getPath_Music_Background(){
        return rootFilePath+"/data_music_background";
    }
    public static String getPathCache(){
        return rootFilePath+"/anishowdata";
    }

    /**
     * Creates the fourteen folders that the path getters point into. It then drops an empty
     * .nomedia file into nine of them, which Android's media scanner treats as a sign to skip that
     * folder. output_temp, music, photocollage, output and anishowdata get no marker, so they are
     * not excluded from media scanning.
     */
    public static void createAllFolderIfNotExit(){

        Util.createDirIfNotExistsFullPaht(rootFilePath+"/input_image");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/output_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/music");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/border_theme");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/effect_video");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/photocollage");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/ani_theme");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/image_temp");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/style_icon");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/sticker");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/temp_data");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/data_music_background");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/output");
        Util.createDirIfNotExistsFullPaht(rootFilePath+"/anishowdata");

        // The markers need their folder to exist, so they come after the directory calls above;
        // without the folder, createNewFile would fail and only log.
        createNewFile(rootFilePath+"/style_icon",".nomedia");
        createNewFile(rootFilePath+"/sticker",".nomedia");
        createNewFile(rootFilePath+"/data_music_background",".nomedia");
        createNewFile(rootFilePath+"/temp_data",".nomedia");
        createNewFile(rootFilePath+"/input_image",".nomedia");
        createNewFile(rootFilePath+"/border_theme",".nomedia");
        createNewFile(rootFilePath+"/effect_video",".nomedia");
        createNewFile(rootFilePath+"/ani_theme",".nomedia");
        createNewFile(rootFilePath+"/image_temp",".nomedia");

    }

    /**
     * File.createNewFile leaves an existing file untouched and returns false. An I/O failure, such
     * as a missing parent folder, is caught and only logged under tag "xx", so the caller gets no
     * signal.
     */
    public static void createNewFile(String path,String fileName){
        try {
            File file = new File(path+"/"+fileName);
            file.createNewFile();
        } catch (Exception e) {
            Log.d("xx","can't create new file");
        }
    }
}
