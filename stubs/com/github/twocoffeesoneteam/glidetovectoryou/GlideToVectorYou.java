// Stands in for GlideToVectorYou (not served): downloads the SVG at a Uri off the main thread, renders it with the
// served AndroidSVG and sets the drawable on the ImageView; a file that can't be had or parsed reaches onLoadFailed.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideToVectorYou {
    private static final ExecutorService LOADS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "svg-load");
        thread.setDaemon(true);
        return thread;
    });
    private GlideToVectorYouListener listener;

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        return this;
    }

    public GlideToVectorYou withListener(GlideToVectorYouListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        if (imageView == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        LOADS.execute(() -> {
            PictureDrawable drawable;
            try (InputStream in = new URL(uri.toString()).openStream()) {
                drawable = new PictureDrawable(SVG.getFromInputStream(in).renderToPicture());
            } catch (Exception e) {
                drawable = null;
            }
            PictureDrawable loaded = drawable;
            main.post(() -> {
                if (loaded == null) {
                    if (listener != null) listener.onLoadFailed();
                    return;
                }
                // A picture draws only on a software layer.
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setImageDrawable(loaded);
                if (listener != null) listener.onResourceReady();
            });
        });
    }
}
