/*
 * Supplies Universal Image Loader DisplayImageOptions for avatar and picture views. Each set pairs
 * one placeholder drawable, used for loading, empty URI and failure, with cache, scaling and
 * bitmap settings. Four getters build their options once and then reuse them from a static field.
 * getHighImageOptionsInstance and getImageOptionsInstance build a new object on every call and
 * both write it to imageMemLowerOptions, so that field holds whichever of the two ran last.
 */
package com.dalvadex.sychat.ui.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dalvadex.sychat.R;

public class ImageUtil {

    /**
     * Each field stays null until its getter first runs.
     */
    private static DisplayImageOptions headMemLowerOptions;
    private static DisplayImageOptions imageMemLowerOptions;
    private static DisplayImageOptions imagePicWallLowerOptions;
    private static DisplayImageOptions headMemLowerFOptions;
    private static DisplayImageOptions headMemLowerFOptions5;

    public static DisplayImageOptions getHeadOptionsInstance() {
        if (headMemLowerOptions == null) {
            // ImageScaleType.NONE decodes at full size, and RGB_565 uses 2 bytes per pixel with no
            // alpha. A 1000 x 1000 avatar takes about 2,000,000 bytes, against 4,000,000 with
            // ARGB_8888.
            headMemLowerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_no_c)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.drawable.head_no_c)
                            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .considerExifParams(true)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.drawable.head_no_c)
                            // 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headMemLowerOptions;
    }

    public static DisplayImageOptions getHeadFOptionsInstance() {
        if (headMemLowerFOptions == null) {
            // Same as the head options, except for the head_no_f placeholder and corners rounded
            // to a 10-pixel radius by RoundedBitmapDisplayer.
            headMemLowerFOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_no_f)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.drawable.head_no_f)
                    .displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
                            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .considerExifParams(true)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.drawable.head_no_f)
                            // 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headMemLowerFOptions;
    }

    public static DisplayImageOptions getHighImageOptionsInstance() {
        // ARGB_8888 keeps alpha at 4 bytes per pixel, twice the memory of the RGB_565 options, and
        // nothing is scaled down.
        imageMemLowerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_empty)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty)
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.icon_empty)
                        // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        return imageMemLowerOptions;
    }

    public static DisplayImageOptions getImageOptionsInstance() {
        // EXACTLY scales the decoded bitmap down to the target view's size. resetViewBeforeLoading
        // clears the view first, so a reused view does not show its old picture while loading.
        // cacheOnDisc sets the same disk flag as cacheOnDisk.
        imageMemLowerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_empty) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_empty) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return imageMemLowerOptions;
    }


    public static DisplayImageOptions getPicWallOptionsInstance() {//图片墙
        if (imagePicWallLowerOptions == null) {
            // Wall images skip the memory cache and are reloaded from disk, which keeps many
            // full-size pictures out of RAM.
            imagePicWallLowerOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_empty)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.drawable.icon_empty)
                            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .considerExifParams(true)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.drawable.icon_empty)
                            // 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.NONE).cacheInMemory(false)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return imagePicWallLowerOptions;
    }


    public static DisplayImageOptions getheadMemLowerFOptions5() {
        if (headMemLowerFOptions5 == null) {
            // Uses the head_no placeholder and a 5-pixel corner radius.
            headMemLowerFOptions5 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_no)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.drawable.head_no)
                    .displayer(new RoundedBitmapDisplayer(5))// 设置成圆角图片
                            // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .considerExifParams(true)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.drawable.head_no)
                            // 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headMemLowerFOptions5;
    }

}
