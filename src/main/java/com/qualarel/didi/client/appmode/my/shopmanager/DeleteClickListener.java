/*
 * Forwards a tap on an item's delete control to the factory's item listener, passing the whole
 * item view rather than the tapped control.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final NoteItemFactory owner;
    final View itemView;
    DeleteClickListener(NoteItemFactory owner,View view){this.owner=owner;this.itemView=view;}
    @Override
    public void onClick(View v) {
        // With no listener set the tap does nothing.
        if (owner.itemListener != null) {
            owner.itemListener.onDeleteClick(itemView);
        }
    }
}
