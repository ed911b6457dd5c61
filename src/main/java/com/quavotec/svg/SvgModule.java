package com.quavotec.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Teaches Glide to load SVG: a stream is decoded to SVG, and SVG is transcoded to PictureDrawable
 * for requests made with as(PictureDrawable.class). No annotation processor builds a Glide
 * module in this build, so SvgUtil calls register once before its first SVG load.
 */
public class SvgModule {

    public static void register(Context context) {
        Glide.get(context).getRegistry()
                .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
