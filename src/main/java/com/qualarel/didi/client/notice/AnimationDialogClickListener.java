/*
 * Callback for dialog controls; the argument is whatever the dialog passes, such as a clicked
 * view, an edit field or an Integer list position.
 */
package com.qualarel.didi.client.notice;

public interface AnimationDialogClickListener {

    void onAnimationDialogClick(Object v);

}
