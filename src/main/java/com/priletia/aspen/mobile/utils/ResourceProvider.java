/*
 * Gives callers strings, plurals, string arrays, colors, drawables, decoded images and the cache
 * and files directories through one injected Context, so they hold no Context themselves. Each
 * method is one pass-through call with no other state, so calls may come in any order.
 */
package com.priletia.aspen.mobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class ResourceProvider {

    private final Context appContext;

    @Inject
    public ResourceProvider(Context appContext) {
        this.appContext = appContext;
    }

    public String getString(@StringRes int resourceId) {
        return appContext.getString(resourceId);
    }

    /**
     * objects fill the resource's format placeholders as in String.format.
     */
    public String getString(@StringRes int resourceId, Object... objects) {
        return appContext.getString(resourceId, objects);
    }

    /**
     * quantity picks the plural branch (in English 1 gives "one", 2 gives "other"); objects then
     * fill the placeholders of that branch.
     */
    public String getQuantityString(@PluralsRes int id, int quantity, Object... objects) {
        return appContext.getResources().getQuantityString(id, quantity, objects);
    }

    public String[] getStringArray(@ArrayRes int id) {
        return appContext.getResources().getStringArray(id);
    }

    /**
     * On IOException the stack trace is printed and null is returned, so callers must handle a
     * null Bitmap.
     */
    public Bitmap getImage(Uri imageUri) {
        try {
            final ContentResolver resolver = appContext.getContentResolver();
            return MediaStore.Images.Media.getBitmap(resolver, imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Integer getColor(@ColorRes int id) {
        return appContext.getResources().getColor(id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return appContext.getResources().getDrawable(id);
    }

    public File getCacheDir() {
        return appContext.getCacheDir();
    }

    public File getFilesDir() {
        return appContext.getFilesDir();
    }
}
