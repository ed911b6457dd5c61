/*
 * Loads images from URLs into ImageViews with Glide. URLs ending in ".svg" or ".SVG" go through a
 * PictureDrawable pipeline with a crossfade and SvgSoftwareLayerSetter listener, and all others go
 * through Glide's default loading. Every method returns silently when the URL is empty or the view
 * is null. The SVG module is registered once in a static block when the class loads, so AppMain's
 * context must already be available the first time any method here is used.
 */
package com.quavotec.utils;

import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quavotec.AppMain;
import com.quavotec.glide.CircleTransform;
import com.quavotec.glide.GlideRoundTransform;
import com.quavotec.svg.SvgModule;
import com.quavotec.svg.SvgSoftwareLayerSetter;

/**
 * One PictureDrawable builder is cached in a static for the plain loadImage; the rounded and
 * circle methods build their own per call so their options always apply.
 */
public class SvgUtil {
    /**
     * Null until the first SVG request made through the two-argument loadImage.
     */
    private static RequestBuilder<PictureDrawable> requestBuilder;

    static {
        // Runs once per class load, before any load method can be called.
        SvgModule.register(AppMain.getContext());
    }

    public static void loadImage(String url, ImageView imageView) {
        if(TextUtils.isEmpty(url)||imageView==null){
            return;
        }
        // The suffix check is exact, so a URL ending in ".Svg" takes the non-SVG branch.
        if(url.endsWith(".svg") || url.endsWith(".SVG")){
            if(requestBuilder==null){
                // Built from the application context, so the request is not tied to the lifecycle
                // of the ImageView's screen.
                requestBuilder = Glide.with(AppMain.getContext()).as(PictureDrawable.class)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new SvgSoftwareLayerSetter());
            }
            requestBuilder.load(url).into(imageView);
        }else {
            Glide.with(AppMain.getContext()).load(url).into(imageView);
        }
    }
    public static void loadImage(String url, ImageView imageView,int def) {
        if(TextUtils.isEmpty(url)||imageView==null){
            return;
        }
        if(url.endsWith(".svg") || url.endsWith(".SVG")){
            // Disk caching is off while memory caching stays on, and def is handed to
            // GlideRoundTransform for every SVG load.
            RequestOptions svgOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transform(new GlideRoundTransform(def));
            // A fresh builder per call keeps these options out of the shared requestBuilder used
            // by the plain loadImage.
            RequestBuilder<PictureDrawable> builder = Glide.with(AppMain.getContext()).as(PictureDrawable.class)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(svgOptions)
                    .listener(new SvgSoftwareLayerSetter());
            builder.load(url).into(imageView);
        }else {
            // Non-SVG URLs get the same cache settings and round transform as the SVG branch.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transform(new GlideRoundTransform(def));
            Glide.with(AppMain.getContext()).load(url).apply(options).into(imageView);
        }

    }
    public static void loadImageCircle(String url, ImageView imageView, int def) {
        if(TextUtils.isEmpty(url)||imageView==null){
            return;
        }
        if(url.endsWith(".svg") || url.endsWith(".SVG")){
            // Circle crop with the same caching rules as the rounded variant.
            RequestOptions svgOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transform(new CircleTransform());
            RequestBuilder<PictureDrawable> builder = Glide.with(AppMain.getContext()).as(PictureDrawable.class)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(svgOptions)
                    .listener(new SvgSoftwareLayerSetter());
            builder.load(url).into(imageView);
        }else {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .transform(new CircleTransform());
            Glide.with(AppMain.getContext()).load(url).apply(options).into(imageView);
        }

    }
}
