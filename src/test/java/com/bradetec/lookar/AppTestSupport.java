package com.bradetec.lookar;

import com.bradetec.lookar.fragment.HomeFragment;
import com.bradetec.lookar.manager.ArCollectManager;
import com.bradetec.lookar.manager.ArHistoryManager;
import com.bradetec.lookar.manager.ArLibraryManager;
import com.bradetec.lookar.manager.ArTemplateManager;
import com.bradetec.lookar.manager.CreateArManager;
import com.bradetec.lookar.manager.DeletedMessageManager;
import com.bradetec.lookar.manager.EnterpriseAuthManager;
import com.bradetec.lookar.manager.LocalArManager;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.ManagerFactory;
import com.bradetec.lookar.manager.NewsCollectManager;
import com.bradetec.lookar.manager.RegManager;
import com.bradetec.lookar.manager.SeeMaSearchManager;
import com.bradetec.lookar.net.YFHttpClientImpl;

import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Puts xUtils and the app's singletons back to a known state. Call reset() first thing in a
 * test's @Before: the test then runs on fresh databases, a fresh login state and an xUtils bound
 * to this test's Application.
 */
public final class AppTestSupport {
    /** Classes whose static instance of themselves is dropped by reset(). */
    private static final Class<?>[] SINGLETONS = {
            LoginManager.class, RegManager.class, EnterpriseAuthManager.class, ArHistoryManager.class,
            ArCollectManager.class, ArTemplateManager.class, LocalArManager.class, ArLibraryManager.class,
            NewsCollectManager.class, SeeMaSearchManager.class, CreateArManager.class, DeletedMessageManager.class,
            YFHttpClientImpl.class,
    };

    private AppTestSupport() {
    }

    public static void reset() {
        try {
            closeDatabases();
            ServerTestSupport.useApplication(RuntimeEnvironment.getApplication());
            for (Class<?> type : SINGLETONS) {
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && type.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            ManagerFactory.MANAGERS.clear();
            HomeFragment.sItemsEntity = null;
            // ButterKnife's click debounce is static and re-enabled by a post that a finished test never ran.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes every DbManager that xUtils keeps open (and cached by its config). */
    public static void closeDatabases() throws ReflectiveOperationException {
        Field daoMap = DbManagerImpl.class.getDeclaredField("DAO_MAP");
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
}
