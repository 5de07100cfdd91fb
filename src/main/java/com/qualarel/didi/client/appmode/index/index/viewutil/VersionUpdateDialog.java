/*
 * A Runnable that HomePageUpdater posts to the UI thread. run builds and shows the message dialog,
 * and its UpdateDialogListener later reads owner and url from this object.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import com.qualarel.didi.client.common.utils.DialogFactory;

class VersionUpdateDialog implements Runnable {

    final HomePageUpdater owner;

    final String url;

    VersionUpdateDialog(HomePageUpdater owner, String url){
        this.owner = owner;
        this.url = url;
    }
    @Override
    public void run() {
        DialogFactory.createMessageDialog(owner.context, "版本更新", "下次再说", "现在更新",
                new UpdateDialogListener(this)).show();
    }

}
