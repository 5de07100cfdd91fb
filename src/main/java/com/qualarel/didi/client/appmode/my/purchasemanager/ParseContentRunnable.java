/*
 * Fills the description editor from imagesHtml. If the text contains "img", the parsed pieces go
 * to loadRemoteImages; otherwise they are joined in order and set as plain text.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class ParseContentRunnable implements Runnable {

    private ParseContentThread parent;

    public ParseContentRunnable(ParseContentThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.imagesHtml.contains("img")) {
            parent.activity.loadRemoteImages(parent.activity.parseContent(parent.activity.imagesHtml));
        } else {
            String editText = "";
            for (String string : parent.activity.parseContent(parent.activity.imagesHtml)) {
                editText += string;
            }
            parent.activity.contentEdit.setText(editText);
        }
    }
}
