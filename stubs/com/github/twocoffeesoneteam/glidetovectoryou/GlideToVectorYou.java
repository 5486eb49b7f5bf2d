// Stands in for GlideToVectorYou (not served): loads the image at a Uri into an ImageView through the served
// Picasso. Picasso decodes bitmaps only, so an SVG reaches onLoadFailed.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GlideToVectorYou {
    private static Picasso picasso;
    private Context context;
    private GlideToVectorYouListener listener;

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        this.context = context;
        return this;
    }

    public GlideToVectorYou withListener(GlideToVectorYouListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        if (imageView == null) return;
        picasso(context != null ? context : imageView.getContext()).load(uri).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onResourceReady();
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) listener.onLoadFailed();
            }
        });
    }

    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) picasso = new Picasso.Builder(context.getApplicationContext()).build();
        return picasso;
    }
}
