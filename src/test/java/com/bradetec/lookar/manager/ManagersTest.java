/*
 * Robolectric tests of the managers that store through xUtils, with the app's AppContext as the
 * Application. AppTestSupport.reset clears state before each test. Each test takes a manager's
 * singleton, saves entries, and reads them back, often after reset() so that they are read again
 * from storage. The last test shows that saving a logged-in user switches the managers to database
 * files whose names start with the user name.
 */
package com.bradetec.lookar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradetec.lookar.AppTestSupport;
import com.bradetec.lookar.app.AppContext;
import com.bradetec.lookar.bean.ArFromServer;
import com.bradetec.lookar.bean.ArLibraryHistory;
import com.bradetec.lookar.bean.News;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.manager.ArHistoryManager.ArFromServerContainer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The managers that store through xUtils, with the real Application started. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Confirms that the Application the managers are built from is AppContext itself.
        assertTrue(app instanceof AppContext);
    }

    /**
     * Builds a container from only an id and a title. The tests below show that the id alone
     * decides whether two entries match: ar(3, "again") matches ar(3, "t").
     */
    private static ArFromServerContainer ar(int id, String title) {
        ArFromServer.ItemsEntity e = new ArFromServer.ItemsEntity();
        e.setId(id);
        e.setTitle(title);
        return new ArFromServerContainer(e);
    }

    @Test
    public void historyKeepsOneRowPerArIdWithTheLatestEntity() {
        ArHistoryManager m = ArHistoryManager.getInstance(app);
        m.save(ar(7, "old"));
        m.save(ar(7, "new"));
        m.save(ar(8, "other"));
        assertEquals(2, m.getAll().size());
        m.reset();
        assertEquals(2, m.getAll().size());
        assertEquals("new", m.getAll().get(0).getEntity().getTitle());
    }

    @Test
    public void collectedFollowsSaveAndDelete() {
        ArCollectManager m = ArCollectManager.getInstance(app);
        ArFromServerContainer c = ar(3, "t");
        assertFalse(m.hasCollected(c.getEntity()));
        m.save(c);
        assertTrue(m.hasCollected(ar(3, "again").getEntity()));
        m.delete(ar(3, "again"));
        assertFalse(m.hasCollected(c.getEntity()));
        assertTrue(m.getAll().isEmpty());
    }

    @Test
    public void templateIsDeletedFromItsOwnFile() throws Exception {
        ArTemplateManager m = ArTemplateManager.getInstance(app);
        m.save(ar(5, "tpl"));
        m.save(ar(6, "kept"));
        assertTrue(m.has(ar(5, "").getEntity()));
        m.delete(ar(5, ""));
        assertFalse(m.has(ar(5, "").getEntity()));
        m.reset();
        assertEquals(1, m.getAll().size());
        m.clear();
        m.reset();
        assertTrue(m.getAll().isEmpty());
    }

    @Test
    public void libraryFindsByType() {
        ArLibraryManager m = ArLibraryManager.getInstance(app);
        m.save(new ArLibraryHistory("p.jpg", "http://h/r.jpg"));
        m.save(new ArLibraryHistory("p.jpg,http://h/v.mp4", "http://h/x.mp4"));
        assertEquals(1, m.findByType(ArLibraryHistory.TYPE_IMAGE).size());
        assertEquals("http://h/v.mp4", m.findByType(ArLibraryHistory.TYPE_VIDEO).get(0).getResourceUrl());
        assertTrue(m.findByType(ArLibraryHistory.TYPE_3D_MODEL).isEmpty());
    }

    @Test
    public void newsAndSearchTextAreSavedOnce() {
        NewsCollectManager news = NewsCollectManager.getInstance(app);
        News.ItemsEntity item = new Gson().fromJson("{\"id\":4,\"title\":\"n\"}", News.ItemsEntity.class);
        news.save(new NewsCollectManager.NewsHolder(item));
        news.save(new NewsCollectManager.NewsHolder(item));
        news.reset();
        assertEquals(1, news.getAll().size());
        assertEquals("n", news.getAll().get(0).getItemsEntity().getTitle());

        SeeMaSearchManager search = SeeMaSearchManager.getInstance(app);
        SeeMaSearchManager.SeeCodeHistory h = new SeeMaSearchManager.SeeCodeHistory();
        h.setSearchName("abc");
        search.save(h);
        search.save(h);
        search.reset();
        assertEquals(1, search.getAll().size());
    }

    @Test
    public void loggedInUserGetsOwnFiles() {
        // An entry saved before login is not seen once a user is saved.
        ArHistoryManager.getInstance(app).save(ar(1, "anonymous"));
        User user = new User();
        User.UserEntity entity = new User.UserEntity();
        entity.setUserName("13800000001");
        user.setUser(entity);
        LoginManager.getInstace(app).saveUser(user);
        assertTrue(ArHistoryManager.getInstance(app).getAll().isEmpty());
        // Each of the five databases now exists under the user name followed by its base file
        // name.
        for (String file : new String[]{"arhistory.db", "arcollect.db", "artemplate.db", "arlibrary.db", "seema.db"}) {
            assertTrue(file, app.getDatabasePath("13800000001" + file).exists());
        }
    }
}
