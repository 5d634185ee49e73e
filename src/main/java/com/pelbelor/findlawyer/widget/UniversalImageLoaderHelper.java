/*
 * Wraps the Universal Image Loader singleton: one of the two init methods must configure it before
 * any display call. Each display method then loads a URI into an ImageView using one of the static
 * option sets. The sets differ in placeholders, caching, scaling and display effect, so choosing a
 * display method chooses that behaviour. initImageLoaders differs from initImageLoader in its
 * cache folder, a pool of three threads and debug logging. Both load the newest request first
 * (LIFO) at thread priority 3, keep one size per image in memory, and Universal Image Loader
 * ignores any init after the first.
 */
package com.pelbelor.findlawyer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelbelor.findlawyer.R;

import java.io.File;

/**
 * Image类
 */

public class UniversalImageLoaderHelper {

    // 设置图片网址options
    static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build(); // 创建配置过得DisplayImageOption对象
    // 网络图片优化
    static DisplayImageOptions newoptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            // 设置图片在下载前是否重置，复位
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            // 设置图片下载后的渐显时间
            .build();
    /**
     * Unlike the sets above, this one keeps downloads on disk and clears the ImageView before each
     * load, so an old picture is not shown while a new one loads. It sets no placeholders, so a
     * failed load leaves the view empty.
     */
    static DisplayImageOptions mPagerOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
            .resetViewBeforeLoading(true)
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build(); // 创建配置过得DisplayImageOption对象

    // 设置图片网址options
    static DisplayImageOptions themeOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片

            .cacheInMemory(false).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build(); // 创建配置过得DisplayImageOption对象

    // 设置图片网址options
    static DisplayImageOptions folderOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(false)// 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build(); // 创建配置过得DisplayImageOption对象

    // 设置图片网址options
    static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisc(false)
            .showImageForEmptyUri(R.drawable.default_icon) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_icon) // 设置图片加载或解码过程中发生错误显示的图片
            .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build(); // 创建配置过得DisplayImageOption对象

    /**
     * 初始化 ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {

        // 设置ImageLoader的配置参数
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "RebateApp/Cache");
        // 磁盘缓存大小为50MB
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }

    /**
     * 初始化 ImageLoader
     *
     * @param context
     */
    public static void initImageLoaders(Context context) {

        // 设置ImageLoader的配置参数
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "juhaoxiao/Cache");
        // 磁盘缓存大小为50MB
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory().discCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }

    /**
     * 设置无网络或网址错误时的图片显示
     *
     * @param uri
     * @param imageView
     */
    public static void displayImage(String uri, ImageView imageView) {
        // Uses options: default_icon shows while loading, for an empty URI and on failure. Nothing
        // is cached in memory or on disk, so each call downloads again. EXACTLY_STRETCHED scales
        // the bitmap to the exact target size, enlarging it if needed.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 以渐显效果显示图片,不缓存
     *
     * @param uri
     * @param imageView
     */
    public static void displayImages(String uri, ImageView imageView) {
        // Uses newoptions: RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which
        // halves memory but drops transparency. EXIF orientation is honoured and the image fades
        // in over 300 ms. There are no caches and no placeholders, and with resetViewBeforeLoading
        // false the old bitmap stays visible until the new one arrives.
        ImageLoader.getInstance().displayImage(uri, imageView, newoptions);
    }

    /**
     * 设置无网络或网址错误时的图片显示,并设置成圆角
     *
     * @param uri
     * @param imageView
     */
    public static void displayRoundedImage(String uri, ImageView imageView) {
        // RoundedBitmapDisplayer(20) draws the loaded bitmap with corners of radius 20 pixels. The
        // default_icon shown for an empty URI or a failure is set directly and is not rounded. No
        // placeholder shows while loading, and nothing is cached.
        ImageLoader.getInstance().displayImage(uri, imageView, roundedOptions);
    }

    /**
     * 设置无网络或网址错误时的图片显示
     *
     * @param uri
     * @param imageView
     */
    public static void displayThemeImage(String uri, ImageView imageView) {
        // Uses themeOptions, the only display set with disk caching: a URI downloaded once is read
        // from the cache folder chosen in init on later calls. Memory caching stays off, so each
        // call decodes the file again.
        ImageLoader.getInstance().displayImage(uri, imageView, themeOptions);
    }

    /**
     * 设置无网络或网址错误时的图片显示
     *
     * @param uri
     * @param imageView
     */
    public static void displayFolderImage(String uri, ImageView imageView) {
        // Like displayImage but with no loading placeholder, so the view keeps its current picture
        // while loading. The default_icon appears only for an empty URI or a failure.
        ImageLoader.getInstance().displayImage(uri, imageView, folderOptions);
    }

    /**
     * 清理图片缓存
     */
    public static void clearImgages() {
        // 为了节省内存，需要最佳时间释放图片占用的内存。
        ImageLoader.getInstance().clearMemoryCache();
        // Also removes files in the cache folder set in init, so disk-cached images are downloaded
        // again afterwards.
        ImageLoader.getInstance().clearDiscCache();
    }

    // 加载网络图片并监听加载过程
    public static void newdisplayImg(String url, ImageView imageView) {

        // Loads with the same newoptions as displayImages and adds a loading listener;
        // SimpleImageLoadingListener lets only the needed callbacks be overridden.
        ImageLoader.getInstance().displayImage(url, imageView, newoptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                switch (failReason.getType()) {
                    case IO_ERROR:
                        break;
                    case DECODING_ERROR:
                        break;
                    case NETWORK_DENIED:
                        break;
                    case OUT_OF_MEMORY:
                        break;
                    case UNKNOWN:
                        break;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });
    }
}
