package com.qualarel.didi.client.common.imgloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用Glide加载网络或本地图片到ImageView。placeholder为加载中的图，error为加载失败的图，0表示不设置。
 */
public class ImageLoader2 {

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0, 0);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder, placeholder);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadResized(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        Glide.with(context).load(url).override(width, height).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadWithSize(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void loadWithSize(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        loadResized(context, url, imageView, width, height, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(context, url, imageView, placeholder, error);
    }

    public static void display(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void display(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(context, url, imageView, placeholder, error);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(context, url, imageView, placeholder, error);
    }

    public static void displayWithPlaceholder(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(context, url, imageView, placeholder, error);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView, int placeholder, int error) {
        load(context, url, imageView, placeholder, error);
    }
}
