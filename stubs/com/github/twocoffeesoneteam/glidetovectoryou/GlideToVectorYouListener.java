// Stands in for GlideToVectorYou (not served): told whether the image reached the view.
package com.github.twocoffeesoneteam.glidetovectoryou;

public interface GlideToVectorYouListener {
    void onLoadFailed();

    void onResourceReady();
}
