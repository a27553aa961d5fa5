package com.bradetec.lookar.net;

import static com.bradetec.lookar.ServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.PhoneValidCode;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumArSortingType;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.bradetec.lookar.manager.RegManager;
import com.ly.quickdev.library.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/** The app's client against the API server replacement (LoginManager doesn't compile yet: beans via JsonUtils). */
@RunWith(RobolectricTestRunner.class)
public class YFHttpClientImplTest {
    private Application app;
    private YFHttpClientImpl client;

    @Before
    public void setUp() {
        ServerTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        client = YFHttpClientImpl.getInstance();
    }

    private static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    private String code(String phone) {
        Reply r = new Reply();
        client.generatePhoneNumberToken(app, phone, "", r);
        return JsonUtils.parse(await(r).data, PhoneValidCode.class).code;
    }

    private Reply login(String account, String password, String kind) {
        Reply r = new Reply();
        client.outhByPassword(app, account, password, kind, "login", r);
        return await(r);
    }

    private User currentUser() {
        Reply r = new Reply();
        client.getCurrentUserLoginInfo(app, r);
        return JsonUtils.parse(await(r).data, User.class);
    }

    @Test
    public void phoneRegistrationThenLoginYieldsTokenAndCurrentUser() {
        String phone = newPhone();
        String code = code(phone);
        Reply verify = new Reply();
        client.verifyPhoneNumberToken(app, phone, code, verify);
        assertEquals("true", await(verify).data);

        RegManager reg = RegManager.getInstance(app);
        reg.setPhone(phone);
        reg.setValidCode(code);
        reg.setPassWord("secret1");
        Reply register = new Reply();
        client.registerByPhoneNumber(app, EnumRegType.Personal, register);
        assertEquals("true", await(register).data);

        Reply anonymous = new Reply();
        client.getCurrentUserLoginInfo(app, anonymous);
        assertEquals(401, await(anonymous).errorId);

        AuthToken token = JsonUtils.parse(login(phone, "secret1", "Personal").data, AuthToken.class);
        assertNotNull(token.getAccess_token());
        client.setAuthToken(token);
        User user = currentUser();
        assertEquals(phone, user.getUser().getUserName());
        assertFalse(user.isEnterpriseUser());
        assertEquals("", user.getUser().getSurname());

        reg.setValidCode(code(phone));
        Reply again = new Reply();
        client.registerByPhoneNumber(app, EnumRegType.Personal, again);
        assertEquals("该用户已注册过了", await(again).error);
    }

    @Test
    public void wrongPasswordIsAnsweredWithTheServerMessage() {
        Reply wrong = login("13800000001", "wrong1", "Personal");
        assertFalse(wrong.success);
        assertTrue(wrong.error, wrong.error.contains("密码错误"));
        assertTrue(login("13000000000", "abc123", "Personal").error.contains("账号错误"));
        assertTrue(login("13800000001", "abc123", "Enterprise").error.contains("账号错误"));
        assertTrue(login("ent1@example.com", "abc123", "Enterprise").success);
    }

    @Test
    public void callersSlotOrderReachesTheServer() {
        String phone = newPhone();
        RegManager reg = RegManager.getInstance(app);
        reg.setPhone(phone);
        reg.setValidCode(code(phone));
        reg.setPassWord("first1");
        Reply register = new Reply();
        client.registerByPhoneNumber(app, EnumRegType.Personal, register);
        await(register);

        // ForgetPasswordStep2Activity: code in the password slot, new password in identify
        Reply change = new Reply();
        client.changePasswordByToken(app, phone, code(phone), "", "second2", EnumRegType.Personal, change);
        assertEquals("true", await(change).data);
        assertTrue(login(phone, "first1", "Personal").error.contains("密码错误"));
        client.setAuthToken(JsonUtils.parse(login(phone, "second2", "Personal").data, AuthToken.class));

        // EditPersonalInfoActivity: the email in the profession slot
        Reply update = new Reply();
        client.updateUserInfo(app, "nick" + phone, 1, "", "me@example.com", update);
        assertEquals("true", await(update).data);
        User user = currentUser();
        assertEquals("me@example.com", user.getUser().getEmailAddress());
        assertEquals("nick" + phone, user.getUser().getSurname());
        assertEquals(1, user.getUser().getGender());
    }

    /** The list as JSON (bean.ArFromServer doesn't compile yet). */
    private JSONObject ars(int skip, String categorySlot, boolean recommended, int num, String search, EnumArSortingType sort)
            throws JSONException {
        Reply r = new Reply();
        client.getArFromServer(app, skip, categorySlot, recommended, num, search, sort, r);
        return new JSONObject(await(r).data);
    }

    private static JSONObject item(JSONObject list, int i) throws JSONException {
        return list.getJSONArray("items").getJSONObject(i);
    }

    @Test
    public void arListIsPagedAndFiltered() throws JSONException {
        JSONObject first = ars(0, null, false, -1, null, EnumArSortingType.time);
        JSONObject second = ars(10, null, false, -1, null, EnumArSortingType.time);
        assertEquals(10, first.getJSONArray("items").length());
        assertEquals(first.getInt("totalCount") - 10, second.getJSONArray("items").length());
        String oldestOfFirst = item(first, 9).getString("creationTime");
        assertTrue(oldestOfFirst.compareTo(item(second, 0).getString("creationTime")) >= 0);

        // ArListFragment: keyword in the categoryId slot, the category id in num
        JSONObject dino = ars(0, "恐龙", false, 1, null, EnumArSortingType.readCount);
        assertEquals(1, dino.getInt("totalCount"));
        assertEquals("恐龙乐园", item(dino, 0).getString("title"));
        assertEquals(0, ars(0, "恐龙", false, 2, null, EnumArSortingType.readCount).getInt("totalCount"));
        JSONObject category = ars(0, null, false, 2, null, EnumArSortingType.readCount);
        assertTrue(category.getInt("totalCount") > 1);
        for (int i = 1; i < category.getJSONArray("items").length(); i++) {
            assertEquals(2, item(category, i).getInt("categoryId"));
            assertTrue(item(category, i - 1).getInt("readCount") >= item(category, i).getInt("readCount"));
        }
        assertEquals(3, ars(0, null, true, -1, null, EnumArSortingType.time).getInt("totalCount"));
        assertEquals("太阳系", item(ars(0, null, false, -1, "100002", EnumArSortingType.readCount), 0).getString("title"));
    }

    @Test
    public void uploadIsAnsweredWithAUrlServingTheBytesSent() throws Exception {
        File file = File.createTempFile("upload", ".png");
        byte[] bytes = new byte[5000];
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        final HttpMultipartPost.UploadResult[] result = new HttpMultipartPost.UploadResult[1];
        final long[] percent = {0};
        client.uploadFile(app, file.getPath(), EnumUploadPhotoType.arResource, new HttpMultipartPost.OnUploadListener() {
            @Override
            public void onUpload(long sent, long total, long pct) {
                percent[0] = Math.max(percent[0], pct);
            }

            @Override
            public void onUploadSuccess(HttpMultipartPost.UploadResult r) {
                result[0] = r;
            }
        });
        await(() -> result[0] != null);
        assertTrue(result[0].isSuccess());
        String url = result[0].getResult().getUrl();
        assertTrue(url, url.startsWith(ServerTestSupport.url()) && url.endsWith(".png"));
        assertTrue(percent[0] >= 100);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void wtcFileOfAnArIsSavedUnderLookarWtcfile() throws Exception {
        final File[] saved = new File[1];
        client.downloadWtcFile(app, "g1", new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File f) {
                saved[0] = f;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                throw new AssertionError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        await(() -> saved[0] != null);
        assertTrue(saved[0].getPath(), saved[0].getPath().endsWith("/lookar/wtcfile/g1.wtc"));
        assertEquals("WTC track_lookar_1", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
    }
}
