/*
 * Keeps an in-memory list of recently used share targets and saves it, joined with |, to
 * SharedPreferences after each addition. The list starts empty; the constructor reads nothing back
 * from the stored string.
 */
package com.qihoo.jia.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

final class ShareHistoryStore {
    final PhotoShareToAppActivity activity;
    Context context;
    ArrayList<String> recentItems;

    public ShareHistoryStore(PhotoShareToAppActivity activity, Context context) {
        this.activity = activity;
        this.recentItems = new ArrayList<>();
        this.context = context;
    }

    /**
     * Duplicates are kept, so adding the same item twice stores it twice. For example, items a and
     * b produce the string a|b. commit writes synchronously on the calling thread.
     */
    public final void addToHistory(String item) {
        this.recentItems.add(item);
        String joined = "";
        Iterator<String> it = this.recentItems.iterator();
        while (true) {
            String prefix = joined;
            if (it.hasNext()) {
                String entry = it.next();
                // The separator is added only between entries, so the result has no leading or
                // trailing |.
                if (prefix.length() > 0) {
                    prefix = prefix + "|";
                }
                joined = prefix + entry;
            } else {
                this.context.getSharedPreferences("share_to_app_mru", Context.MODE_PRIVATE).edit().putString("image_v2", joined).commit();
                return;
            }
        }
    }
}
