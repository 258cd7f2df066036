/*
 * Registers one decode path with Glide. An InputStream is parsed by SvgDecoder into an SVG, and
 * SvgTranscoder turns that SVG into a PictureDrawable when a load asks for that type. Parse
 * failures are rethrown as IOException, which Glide treats as a failed load. Manifest parsing is
 * switched off, so modules declared only in the manifest are not picked up.
 */
package com.pelrolix.torrono.svg;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's Glide module: SVG files (assets, app storage) decode with AndroidSVG and are shown as
 * a PictureDrawable of the document's own size, e.g. Glide.with(c).as(PictureDrawable.class).
 */
@GlideModule
public final class SvgModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // register adds the transcoder from SVG to PictureDrawable. append adds the decoder after
        // Glide's own InputStream decoders, so those are tried first.
        registry.register(SVG.class, PictureDrawable.class, new SvgTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules.
        return false;
    }

    static final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
        @Override
        public boolean handles(InputStream source, Options options) {
            // Every stream is accepted here; a stream that is not SVG fails later, in decode.
            return true;
        }

        @Override
        public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
            try {
                return new SimpleResource<>(SVG.getFromInputStream(source));
            } catch (SVGParseException e) {
                throw new IOException("Cannot load SVG", e);
            }
        }
    }

    static final class SvgTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
        @Override
        public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
            // renderToPicture draws at the document's dimensions, so the drawable's intrinsic size
            // is that of the SVG, not the size of the target view.
            Picture picture = toTranscode.get().renderToPicture();
            return new SimpleResource<>(new PictureDrawable(picture));
        }
    }
}
