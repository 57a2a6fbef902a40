package com.zenbetec.testsupport;

import com.bumptech.glide.Glide;
import com.zenbetec.sydal.tool.AppConfig;

import java.lang.reflect.Field;

import org.xutils.x;

/**
 * Shared test set-up. Call reset() from every Robolectric test's @After: each test gets a new
 * Application and data dir, but xUtils keeps the first x.Ext.app and caches DbManagers by
 * DaoConfig, so without this a later test would read and write an earlier test's database.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void reset() throws Exception {
        Glide.tearDown();
        if (AppConfig.db != null) {
            // close() also removes the manager from xUtils' cache
            AppConfig.db.close();
            AppConfig.db = null;
        }
        Field f = x.Ext.class.getDeclaredField("app");
        f.setAccessible(true);
        f.set(null, null);
    }
}
