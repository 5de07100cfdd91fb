package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.text.Editable;

class DelayedSearchTask implements Runnable
{
    /** Parent object */
    final SearchTextWatcher owner;

    /** New text */
    final Editable text;

    /**
     * Create a new task
     * 
     * @param owner Parent object
     * @param text New string to search for
     */
    DelayedSearchTask(SearchTextWatcher owner, Editable text)
    {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run()
    {
        // Skips empty text, for example when the box was cleared within the 150 ms delay.
        // searchActive is set only when a lookup is sent.
        if (text.length() != 0)
        {
            owner.activity.searchKeyword(text.toString());
            owner.activity.searchActive = true;
        }
    }
}
