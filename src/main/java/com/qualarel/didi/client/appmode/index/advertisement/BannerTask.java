/*
 * Delayed runnable holding one banner's fields. When run, it creates an AdvertisementPopup with a
 * BannerClickHandler bound to this task and starts loading the picture, leaving the display to the
 * image callback.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

class BannerTask implements Runnable{

    final AdvertisementManager manager;
    final String href;
    final String type;
    final String title;
    final String picUrl;

    BannerTask(AdvertisementManager manager,String href, String type, String title, String picUrl){
        this.manager = manager;
        this.href = href;
        this.type = type;
        this.title = title;
        this.picUrl = picUrl;
    }

    @Override
    public void run() {
        // No reference to the popup is kept here; afterwards it is reached only through its
        // listeners.
        new AdvertisementPopup(manager.activity, new BannerClickHandler(this)).loadImage(manager.anchorView,picUrl);
    }
}
