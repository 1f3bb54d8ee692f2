/*
 * Opens the system picker for several images as soon as it is created, and gathers the result into
 * a Uri list. CopyPhoto writes those photos in the background, and its onPostExecute runs the
 * ffmpeg command from EditVideoActivity.getCommandDuration into a temporary mp4. One progress
 * dialog is shown from the pick to the end. The activity finishes on cancel, on a photo that
 * fails, or once the editor has been started.
 */
package com.brilaDex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.brilaDex.lib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Start of the video editor: the photos picked here become 0.jpg, 1.jpg, ... in input_image and a
 * slideshow video of them, which EditVideoActivity opens.
 */
public class GalleryActivity extends Activity {
    /**
     * Request code for the picker; onActivityResult doesn't compare it, since this is the only
     * request the activity makes.
     */
    private static final int SELECT_PHOTOS = 100;
    ProgressDialog progressStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(photoPickerIntent, SELECT_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker changes nothing and goes back.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Several photos come as ClipData, a single one as the data Uri.
        ArrayList<Uri> listUri = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                listUri.add(clipData.getItemAt(i).getUri());
            }
        } else {
            listUri.add(data.getData());
        }
        // The dialog is kept in a field because CopyPhoto and the ffmpeg handler dismiss it later.
        progressStatus = ProgressDialog.show(GalleryActivity.this, "Create Video", "", true);
        new CopyPhoto(listUri).execute();
    }

    /**
     * Writes the picked photos as JPEGs numbered from 0 into the emptied input_image folder, then
     * makes the video with the same command changeDuration uses.
     */
    public class CopyPhoto extends AsyncTask<Void, Void, Boolean> {
        ArrayList<Uri> listUri;

        public CopyPhoto(ArrayList<Uri> listUri) {
            this.listUri = listUri;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The folder is emptied and then recreated before writing. Higher-numbered photos from
            // an earlier pick therefore can't end up in the new video, and the folder exists for
            // the output streams.
            Util.deleteDir(new File(AppUtil.get_PathInput_Image()));
            AppUtil.createAllFolderIfNotExit();
            try {
                for (int i = 0; i < listUri.size(); i++) {
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(listUri.get(i)));
                    // The prefix is formatted with the index, giving 0.jpg, 1.jpg and so on in
                    // pick order.
                    FileOutputStream out = new FileOutputStream(String.format(AppUtil.getPrefixInputImage(), i));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
            } catch (Exception e) {
                // A stream that can't be decoded gives a null bitmap, whose compress call throws
                // into this same catch. Photos already written stay in the folder.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                progressStatus.dismiss();
                Toast.makeText(GalleryActivity.this, "Can't read photo", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            final String outputPath = AppUtil.getPath_Out_Temp(".mp4");
            // Makes sure FFMPEG.ffmpeg is set before the next line uses it.
            FFMPEG.getInstance(GalleryActivity.this);
            FFMPEG.ffmpeg.execute(EditVideoActivity.getCommandDuration(EditVideoActivity.DURATION_FRAME, outputPath),
                    new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onProgress(String s) {
                            // Each ffmpeg output line is shown under "Processing".
                            progressStatus.setMessage("Processing\n" + s);
                        }

                        @Override
                        public void onFinish() {
                            progressStatus.dismiss();
                            // The editor itself reports a video that could not be made.
                            Intent intent = new Intent(GalleryActivity.this, EditVideoActivity.class);
                            // The editor gets the output path and the same frame duration the
                            // command was built with.
                            intent.putExtra("KEY_LINK_VIDEO", outputPath);
                            intent.putExtra("KEY_DURATION", EditVideoActivity.DURATION_FRAME);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }
}
