/*
 * Supplies images to Html.fromHtml. Each image tag gets an empty placeholder at once, while
 * Picasso loads the source in the background. When the image arrives, the placeholder takes the
 * scaled bitmap and the TextView's text is set again, so the layout makes room for it. Each load's
 * target stays in the list until that load completes or fails.
 */
package com.lorsator.my11circle.apputilst;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads each image of an HTML text with Picasso and shows it in the TextView once it arrives,
 * scaled to the view's width.
 */
public class appPicassoImageGettert implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;
    // Picasso keeps targets weakly, so they are held here until their image arrives.
    private final List<Target> targets = new ArrayList<>();

    public appPicassoImageGettert(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
                // Before layout the view's width is 0, so the bitmap's own width is used and the
                // image is not scaled.
                int width = textView.getWidth() > 0 ? textView.getWidth() : bitmap.getWidth();
                // Keeps the aspect ratio, and multiplying before dividing keeps integer precision:
                // an 800×400 bitmap in a view 400 wide becomes 400×200.
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                image.setBounds(0, 0, width, height);
                drawable.setDrawable(image);
                targets.remove(this);
                // Setting the same text again makes the TextView lay out its spans anew, using the
                // placeholder's new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        Picasso.get().load(source).into(target);
        return drawable;
    }

    /**
     * Stands in the text for an image until it is loaded, then draws it.
     */
    public static class BitmapDrawablePlaceHolder extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing while the image is still loading.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // Copies the loaded image's bounds, so the span reserves that much space in the text.
            setBounds(drawable.getBounds());
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
