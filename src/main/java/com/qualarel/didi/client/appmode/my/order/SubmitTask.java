/*
 * Background step of a submit. If any image is attached, it resets the timeout-toast flag and
 * uploads the images, and their callbacks submit later. Otherwise it submits the evaluation
 * directly.
 */
package com.qualarel.didi.client.appmode.my.order;

class SubmitTask implements Runnable {

    final SubmitClickListener owner;

    SubmitTask(SubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.evaluatePage.hasAnyImage()) {
            owner.evaluatePage.extraIndexB = 0;
            owner.evaluatePage.uploadImages();
        } else {
            owner.evaluatePage.submitEvaluate();
        }
    }
}
