package com.bradetec.lookar.center;

import static com.bradetec.lookar.ServerTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradetec.lookar.AppTestSupport;
import com.bradetec.lookar.ServerTestSupport;
import com.bradetec.lookar.ServerTestSupport.Reply;
import com.bradetec.lookar.bean.AuthToken;
import com.bradetec.lookar.bean.User;
import com.bradetec.lookar.enums.EnumRegType;
import com.bradetec.lookar.manager.LoginManager;
import com.bradetec.lookar.manager.RegManager;
import com.bradetec.lookar.net.YFHttpClientImpl;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** Shared steps of the personal center tests: a known start, logins, server calls, list rows. */
final class Center {
    private static int sPhones;

    /** This test's Application (each test gets a new one). */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void start() {
        ServerTestSupport.start();
        AppTestSupport.reset();
    }

    static YFHttpClientImpl client() {
        return YFHttpClientImpl.getInstance();
    }

    /** Answer of one request made with the client. */
    static Reply call(Consumer<Reply> request) {
        Reply r = new Reply();
        request.accept(r);
        return await(r);
    }

    /** Logs in as the login screen does: token, then the user saved. */
    static User login(String phone) {
        Reply t = call(r -> client().outhByPassword(app(), phone, "abc123", "Personal", "login", r));
        client().setAuthToken(new Gson().fromJson(t.data, AuthToken.class));
        User user = new Gson().fromJson(call(r -> client().getCurrentUserLoginInfo(app(), r)).data, User.class);
        LoginManager.getInstace(app()).saveUser(user);
        return user;
    }

    /** Registers a fresh phone user (password abc123) and logs it in. */
    static User newUser() {
        String phone = String.format("1390%03d%04d", (int) (ProcessHandle.current().pid() % 1000), ++sPhones);
        String code = JsonParser.parseString(call(r -> client().generatePhoneNumberToken(app(), phone, null, r)).data)
                .getAsJsonObject().get("code").getAsString();
        RegManager reg = RegManager.getInstance(app());
        reg.setPhone(phone);
        reg.setValidCode(code);
        reg.setPassWord("abc123");
        call(r -> client().registerByPhoneNumber(app(), EnumRegType.Personal, r));
        return login(phone);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(com.ly.quickdev.library.R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static int rows(View root) {
        RecyclerView list = root.findViewById(com.ly.quickdev.library.R.id.recycler_view);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view id of row position, laid out. */
    static View row(View root, int position, int id) {
        View row = list(root).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    static String text(View root, int position, int id) {
        return ((android.widget.TextView) row(root, position, id)).getText().toString();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page at position of the screen's view_pager, shown (FragmentPagerAdapter's tag). */
    static View page(FragmentActivity a, int position) {
        ((android.support.v4.view.ViewPager) a.findViewById(com.bradetec.lookar.R.id.view_pager)).setCurrentItem(position);
        idle();
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.bradetec.lookar.R.id.view_pager + ":" + position).getView();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int index) {
        int i = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && i++ == index) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " #" + index);
    }

    private Center() {
    }
}
