/*
 * Item click handler for the chat's "more" panel: it always closes the panel first, then positions
 * 0 and 1 open the photo chooser with that position as argument, and any other position only
 * closes the panel.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;
import android.widget.AdapterView;

class ChatMoreItemClickListener implements AdapterView.OnItemClickListener{

    final PersonalChat chat;
    ChatMoreItemClickListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chat.closeMorePanel();
        switch (position) {
            case 0:
                chat.showPhotoChooser(0);
                break;
            case 1:
                chat.showPhotoChooser(1);
                break;
            default:
                break;
        }
    }
    
}
