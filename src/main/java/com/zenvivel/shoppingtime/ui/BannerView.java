/*
 * ImageView that shows a placeholder while it loads a bitmap from a URL. It first checks the
 * application memory cache; on a miss it starts an ImageLoadTask that calls back into this view.
 * imageUrl, the shown bitmap and at most one pending loadTask change together: setImageUrl cancels
 * the old task before starting a new one, and every callback clears loadTask. Height follows the
 * drawable's aspect ratio, and only the URL is kept in the saved instance state.
 */
package com.zenvivel.shoppingtime.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.StyleableIds;
import com.zenvivel.shoppingtime.ui.image.ImageLoadCallback;
import com.zenvivel.shoppingtime.ui.image.ImageLoadTask;

/**
 * Widget displaying a remote banner image and handling its (down)loading
 */
public class BannerView extends ImageView implements ImageLoadCallback {
    private String imageUrl;
    private BannerListener listener;
    private Bitmap bitmap;
    /**
     * Starts at -1, which makes applyPlaceholder clear the image; it becomes 1 when the XML
     * attributes supply a placeholder drawable.
     */
    private int drawableType = -1;
    private boolean hasBitmap = false;
    private Drawable placeholderDrawable;
    private BitmapFactory.Options decodeOptions;
    private ImageLoadTask loadTask;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute index 0 holds the placeholder, 1 the image URL and 2 the source density.
        final TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.drawAttrs, defStyle, 0);
        Drawable d = arr.getDrawable(0);
        if (d != null) {
            drawableType = 1;
            placeholderDrawable = d;
            applyPlaceholder();
        }

        final int density = arr.getInt(2, -1);
        // When a density is given, decoded bitmaps are scaled from it to the screen density; for
        // example, a 160-dpi source shown on a 320-dpi screen doubles in size.
        if (density != -1) {
            if (decodeOptions == null) {
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inDither = true;
                decodeOptions.inScaled = true;
                decodeOptions.inTargetDensity = getContext().getResources().getDisplayMetrics().densityDpi;
            }
            decodeOptions.inDensity = density;
        }

        // The URL is applied last, so any load it starts uses the placeholder and decode options
        // set above.
        setImageUrl(arr.getString(1));

        arr.recycle();
    }

    private void applyPlaceholder() {
        // The placeholder is applied only while no bitmap is shown.
        if (bitmap == null) {
            switch (drawableType) {
                case 0:
                    setImageResource(0);
                    break;
                case 1:
                    setImageDrawable(placeholderDrawable);
                    break;
                case 2:
                    setImageBitmap(null);
                    break;
                default:
                    setImageDrawable(null);
                    break;
            }
        }
    }

    @Override
    public final void onLoadStart() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public final void onLoadSuccess(final Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);

        if (listener != null) {
            listener.onLoadFinish();
        }

        loadTask = null;
    }

    public final void setListener(final BannerListener listener) {
        this.listener = listener;
    }

    public final void setImageUrl(final String url) {
        // The call is skipped only when a bitmap is already shown for the same non-null URL.
        // Otherwise any running task is cancelled first, so at most one stays pending.
        if (bitmap == null || url == null || !url.equals(imageUrl)) {
            if (loadTask != null) {
                loadTask.cancel();
                loadTask = null;
            }
            this.imageUrl = url;
            // A null or empty URL drops the bitmap and shows the placeholder.
            if (TextUtils.isEmpty(imageUrl)) {
                bitmap = null;
                applyPlaceholder();
            } else if (loadTask == null && imageUrl != null) {
                // A memory-cache hit is shown at once and starts no task. A miss shows the
                // placeholder and starts a task that reports back through this view's callbacks.
                bitmap = ((App) getContext().getApplicationContext()).getMemoryCache().getBitmap(imageUrl);
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else {
                    applyPlaceholder();
                    loadTask = new ImageLoadTask(imageUrl, this, null, decodeOptions);
                    loadTask.execute(getContext());
                }
            }
        }
    }

    @Override
    public final void onLoadError(final Throwable error) {
        // The placeholder stays; the listener hears that the load is over.
        loadTask = null;
        if (listener != null) {
            listener.onLoadFinish();
        }
    }

    @Override
    public final void onLoadFinish() {
        loadTask = null;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec and height scales with the drawable. A 600x200 image at
        // width 300 gives a height of 100; no drawable, or a zero intrinsic width, gives a height
        // of 0.
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final Drawable bitmapDrawable = getDrawable();
        final int h = (bitmapDrawable != null && bitmapDrawable.getIntrinsicWidth() != 0 ? (bitmapDrawable.getIntrinsicHeight() * w / bitmapDrawable.getIntrinsicWidth()) : 0);
        setMeasuredDimension(w, h);
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring goes through setImageUrl, so the bitmap comes back from the memory cache or
        // from a new load.
        SavedState s = (SavedState) state;
        super.onRestoreInstanceState(s.getSuperState());
        setImageUrl(s.imageUrl);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.imageUrl = imageUrl;
        return state;
    }

    /**
     * Saved state of a BannerView: only the image URL is kept, the bitmap is loaded again.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new BannerStateCreator();
        String imageUrl;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source, byte unused) {
            super(source);
            imageUrl = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(imageUrl);
        }
    }
}
