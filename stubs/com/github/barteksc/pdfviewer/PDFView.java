// Stands in for the PDF viewer library (not served): shows the pages of a PDF file one under another at the
// view's width, rendered with android.graphics.pdf.PdfRenderer as they come into sight, scrolled by swiping.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    /** tops[i] is where page i starts and tops[count] where the last ends, in view widths. */
    private float[] tops = {0};
    /** The scroll position, in view widths. */
    private float offset;
    private boolean swipe;
    private final SparseArray<Bitmap> pages = new SparseArray<>();
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return swipe;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollToOffset(offset + dy / Math.max(1, getWidth()));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean enableSwipe = true;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public void load() {
            open(file, defaultPage, enableSwipe);
        }
    }

    private void open(File file, int page, boolean enableSwipe) {
        close();
        swipe = enableSwipe;
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            // A platform without a PDF renderer (as under Robolectric) fails here too; the view then stays empty.
            Log.e("PDFView", "Cannot open " + file, e);
            close();
            return;
        }
        tops = new float[renderer.getPageCount() + 1];
        for (int i = 0; i < renderer.getPageCount(); i++) {
            try (PdfRenderer.Page p = renderer.openPage(i)) {
                tops[i + 1] = tops[i] + (float) p.getHeight() / p.getWidth();
            }
        }
        offset = tops[Math.max(0, Math.min(page, tops.length - 1))];
        invalidate();
    }

    private void scrollToOffset(float newOffset) {
        float end = tops[tops.length - 1] - (float) getHeight() / Math.max(1, getWidth());
        offset = Math.max(0, Math.min(newOffset, end));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        recyclePages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (renderer == null || width == 0) return;
        float top = offset * width;
        for (int i = 0; i < tops.length - 1; i++) {
            float pageTop = tops[i] * width - top;
            float pageBottom = tops[i + 1] * width - top;
            Bitmap bitmap = pages.get(i);
            if (pageBottom < 0 || pageTop > getHeight()) {
                if (bitmap != null) bitmap.recycle();
                pages.remove(i);
                continue;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(width, Math.max(1, Math.round(pageBottom - pageTop)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                try (PdfRenderer.Page p = renderer.openPage(i)) {
                    p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                pages.put(i, bitmap);
            }
            canvas.drawBitmap(bitmap, 0, pageTop, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private void recyclePages() {
        for (int i = 0; i < pages.size(); i++) pages.valueAt(i).recycle();
        pages.clear();
    }

    private void close() {
        recyclePages();
        if (renderer != null) renderer.close();
        renderer = null;
        try {
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
        }
        descriptor = null;
    }
}
