package com.dalderen.arbp.utils.other;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the camera, the gallery and the crop screen for a picture; the results come back to the
 * activity's onActivityResult with the request codes below.
 */
public class PhotoUtil {
    /** Camera; the picture is written to the given Uri. */
    private static final int REQUEST_CAMERA = 1001;
    /** Crop; the cropped picture is written to the given Uri. */
    private static final int REQUEST_CROP = 2001;
    /** Gallery; the result's data is the picked picture. */
    private static final int REQUEST_ALBUM = 5001;

    private Activity activity;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void takePicture(Uri out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The picture is picked as it is; a crop, if wanted, is asked for afterwards by the caller. */
    public void selectAlbum(Uri out, boolean crop) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void cameraCropImageUri(Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** File path of a picture Uri (file: or a content: Uri of the media store); null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
