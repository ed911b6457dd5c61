/*
 * Glide decoder that turns a raw InputStream into a parsed SVG resource; SvgModule appends it to
 * the registry, and SvgDrawableTranscoder renders what it returns.
 */
package com.quavotec.svg;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a downloaded stream as SVG. It is asked only for loads that want a PictureDrawable.
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Every stream is accepted without being examined, so a stream that is not SVG is rejected
        // only when decode tries to parse it.
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {
        try {
            // The requested width and height are ignored, and the whole document is parsed.
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<SVG>(svg);
        } catch (SVGParseException ex) {
            // The parse error is wrapped as an IOException, the only checked failure decode may
            // throw.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
