package com.cyvotia.app807508.feed;

import android.content.Context;

import java.sql.SQLException;

public class FeedEntryPurger {

    public FeedEntryPurger(Context context) {
    }

    public void purge(int max) throws SQLException {
    }
}
