/*
 * Builds the image picker's ImageEngine, whose four load calls all go through show, which puts the
 * picture into the given ImageView by URI.
 */
package com.h5x.plugin.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;

/**
 * The image picker's ImageEngine: shows the picture at a path or URI through the platform.
 */
public class ImageEngineFactory {

    public static ImageEngine create() {
        // Each call returns a fresh anonymous engine with no state of its own.
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                show(url, imageView);
            }

            @Override
            public void loadImage(Context context, String url, ImageView imageView,
                                  SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
                show(url, imageView);
            }

            @Override
            public void loadFolderImage(Context context, String url, ImageView imageView) {
                show(url, imageView);
            }

            @Override
            public void loadGridImage(Context context, String url, ImageView imageView) {
                show(url, imageView);
            }
        };
    }

    /** A path without a scheme is a file. */
    private static void show(String url, ImageView imageView) {
        Uri uri = Uri.parse(url);
        imageView.setImageURI(uri.getScheme() == null ? Uri.fromFile(new File(url)) : uri);
    }
}
