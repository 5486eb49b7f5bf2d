// Stands in for EasyImage (not served): lets the user take a photo or pick one from the gallery through
// intents and hands it back as a file in the cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyImage {
    public enum ImageSource { GALLERY, CAMERA, CHOOSER }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final int REQUEST_CODE = 7458;
    private static final String PREFS = "easy_image";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PHOTO = "camera_photo";
    private static final int GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    /**
     * Offers the gallery and the camera. The camera writes into a cache file shared through the app's
     * FileProvider ("<package>.provider"); without one, only the gallery is offered.
     */
    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooser(fragment.requireContext(), chooserTitle, type), REQUEST_CODE);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooser(activity, chooserTitle, type), REQUEST_CODE);
    }

    private static Intent chooser(Context context, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_TYPE, type).remove(KEY_PHOTO);
        try {
            File photo = newFile(context, "jpg");
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(GRANTS);
            for (ResolveInfo app : context.getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY)) {
                context.grantUriPermission(app.activityInfo.packageName, uri, GRANTS);
            }
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            prefs.putString(KEY_PHOTO, photo.getPath());
        } catch (IOException | IllegalArgumentException e) {
            // No file the camera could write to: the gallery alone is offered.
        }
        prefs.apply();
        return chooser;
    }

    /** Passes the result of openChooserWithGallery to the callbacks; results of other requests are ignored. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int type = prefs.getInt(KEY_TYPE, 0);
        String photoPath = prefs.getString(KEY_PHOTO, null);
        File photo = photoPath == null ? null : new File(photoPath);
        Uri picked = data == null ? null : data.getData();
        if (photo != null && (resultCode != Activity.RESULT_OK || picked != null)) photo.delete();

        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.CHOOSER, type);
        } else if (picked != null) {
            try {
                callbacks.onImagesPicked(new ArrayList<>(Collections.singletonList(copy(activity, picked))), ImageSource.GALLERY, type);
            } catch (IOException | SecurityException e) {
                callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
            }
        } else if (photo != null && photo.length() > 0) {
            callbacks.onImagesPicked(new ArrayList<>(Collections.singletonList(photo)), ImageSource.CAMERA, type);
        } else {
            callbacks.onImagePickerError(new IOException("The camera returned no photo"), ImageSource.CAMERA, type);
        }
    }

    private static File copy(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = newFile(context, extension == null ? "jpg" : extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private static File newFile(Context context, String extension) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        return File.createTempFile("image", "." + extension, dir);
    }
}
