package com.bradetec.lookar;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

/**
 * Puts xUtils and the app's singletons back to a known state. Call reset() first thing in a
 * test's @Before: the test then runs on fresh databases, a fresh login state and an xUtils bound
 * to this test's Application. It names the app's classes by reflection, so it compiles whatever
 * of the app is built.
 */
public final class AppTestSupport {
    /** Classes whose static instance of themselves is dropped by reset(); missing ones are skipped. */
    private static final String[] SINGLETONS = {
            "com.bradetec.lookar.manager.LoginManager",
            "com.bradetec.lookar.manager.RegManager",
            "com.bradetec.lookar.manager.EnterpriseAuthManager",
            "com.bradetec.lookar.manager.ArHistoryManager",
            "com.bradetec.lookar.manager.ArCollectManager",
            "com.bradetec.lookar.manager.ArTemplateManager",
            "com.bradetec.lookar.manager.LocalArManager",
            "com.bradetec.lookar.manager.ArLibraryManager",
            "com.bradetec.lookar.manager.NewsCollectManager",
            "com.bradetec.lookar.manager.SeeMaSearchManager",
            "com.bradetec.lookar.manager.CreateArManager",
            "com.bradetec.lookar.manager.DeletedMessageManager",
            "com.bradetec.lookar.net.YFHttpClientImpl",
    };

    private AppTestSupport() {
    }

    public static void reset() {
        try {
            closeDatabases();
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
            x.Ext.init((Application) RuntimeEnvironment.getApplication());
            for (String name : SINGLETONS) {
                Class<?> type = find(name);
                if (type == null) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && type.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            Class<?> factory = find("com.bradetec.lookar.manager.ManagerFactory");
            if (factory != null) {
                ((Map<?, ?>) factory.getField("MANAGERS").get(null)).clear();
            }
            setStatic("com.bradetec.lookar.fragment.HomeFragment", "sItemsEntity", null);
            // ButterKnife's click debounce is static and re-enabled by a post that a finished test never ran.
            setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every DbManager that xUtils keeps open (and cached by its config). */
    public static void closeDatabases() throws ReflectiveOperationException {
        Field daoMap = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) daoMap.get(null);
        for (Object db : new ArrayList<>(map.values())) {
            try {
                ((DbManager) db).close();
            } catch (Exception ignored) {
            }
        }
        map.clear();
    }

    /** Sets a static field of a class by name; does nothing when the class isn't built. */
    public static void setStatic(String className, String field, Object value) throws ReflectiveOperationException {
        Class<?> type = find(className);
        if (type == null) {
            return;
        }
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
