package com.quaroza.tigertradeintl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.quaroza.backend.Backend;
import com.quaroza.tigertradeintl.app.MyApplication;
import com.quaroza.tigertradeintl.app.model.NetworkModel;
import com.quaroza.tigertradeintl.app.model.SwitchModel;
import com.quaroza.tigertradeintl.app.model.WatchlistModel;
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil;
import com.quaroza.tigertradeintl.http.data.response.SignResponse;
import com.quaroza.tigertradeintl.mvp.model.LoginModel;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program: the back-end stand-in (stubs/com/quaroza/backend) in-process, the app's host settings pointed
 * at it, the manifest's Application, its MAIN/LAUNCHER activity, then the activity that one starts after its splash,
 * with a screenshot of each screen (of each tab of HomeActivity) in target/screenshots/.
 * Surefire's default includes (*Test, Test*, *Tests, *TestCase) skip it; run it with
 *   mvn -q test -Dtest=LaunchApp                             logged out: StartupActivity, then SignGuideActivity
 *   mvn -q test -Dtest=LaunchApp -Dlogin=demo@example.com    signs in first: StartupActivity, then HomeActivity
 * (-Dpassword= the password sent, -Dwait= seconds to let network results arrive, default 6, -Dlog to print the app's log;
 * the stand-in's own settings, e.g. -Dbackend.mqtt.host= or -Dbackend.account=cash, reach it as system properties).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class LaunchApp {
    private static final String[] TABS = {"markets", "discover", "trade", "me"};
    private final File dir = new File("target/screenshots");
    private final List<String> shots = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        if (System.getProperty("log") != null) ShadowLog.stream = System.out;
        File[] old = dir.listFiles((d, n) -> n.endsWith(".png"));
        if (old != null) for (File f : old) f.delete();
        Backend backend = new Backend().start();
        try {
            // the app's own host settings, as DomainSettingActivity saves them
            for (Map.Entry<String, String> e : backend.getUrls().entrySet()) DBUtil.INSTANCE.put(e.getKey(), e.getValue());
            NetworkModel.INSTANCE.updateDomainConfig();
            String account = System.getProperty("login");
            if (account != null) signIn(account.isEmpty() || account.equals("true") ? "demo@example.com" : account);
            start();
        } finally {
            backend.stop();
        }
    }

    /** Signs in at the stand-in through the app's own LoginModel and keeps what LoginPresenter keeps on success. */
    private void signIn(String account) {
        LoginModel model = new LoginModel();
        model.setSchedulers(MyApplication.Companion.getAppComponent().schedulerProvider());
        model.setServiceManager(MyApplication.Companion.getAppComponent().serviceManager());
        String grant = account.contains("@") ? "email" : "phone";
        AtomicReference<Object> result = new AtomicReference<>();
        model.login(grant, "1", account, System.getProperty("password", "secret"), "", "", "", "", "", "", false)
                .subscribe(result::set, result::set);
        run(10, () -> result.get() != null);
        assertTrue("sign-in failed: " + result.get(), result.get() instanceof SignResponse && ((SignResponse) result.get()).is_succ());
        SignResponse r = (SignResponse) result.get();
        DBUtil.INSTANCE.put(grant.equals("email") ? "SIGN_LAST_LOGIN_IN_EMAIL" : "SIGN_LAST_LOGIN_IN_PHONE", account);
        String uuid = r.getData().getUuid();
        SwitchModel.INSTANCE.updateAccountList(r.getData(), account, "1", grant, uuid == null ? "" : uuid);
        run(1, null);
        System.out.println("Signed in at the stand-in as " + account);
    }

    private void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", ri);
        System.out.println("Application: " + app.getClass().getName() + ", launcher activity: " + ri.activityInfo.name);
        main.setClassName(app, ri.activityInfo.name);
        Activity startup = open(main);
        shot(startup, "1-startup");
        run(1.3, null); // the splash: StartupActivity posts the next screen on Utils.handler after 1.2 s
        Intent next = shadowOf(startup).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher activity started no other activity", next);
        System.out.println("Launcher activity finishing: " + startup.isFinishing() + "; started: " + next.getComponent().getClassName());
        AtomicInteger pushes = new AtomicInteger();
        WatchlistModel.INSTANCE.getEventObservable().subscribe(e -> {
            if (e.getEvent().equals("WATCHLIST_PUSH_DATA")) pushes.incrementAndGet();
        });
        Activity screen = open(next);
        run(Double.parseDouble(System.getProperty("wait", "6")), null); // network results arrive
        String name = screen.getClass().getSimpleName();
        TabLayout tabs = screen.findViewById(R.id.tablayout_home);
        if (tabs == null) {
            shot(screen, "2-" + name);
        } else {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                run(2, null);
                shot(screen, "2-" + name + "-" + i + "-" + (i < TABS.length ? TABS[i] : "tab"));
                ViewPager2 markets = i == 0 ? screen.findViewById(R.id.vp_home_markets) : null;
                if (markets != null && markets.getAdapter() != null) {
                    // the Markets tab's own pages: Watchlist, U.S., H.K., Global
                    for (int p = 1; p < markets.getAdapter().getItemCount(); p++) {
                        markets.setCurrentItem(p, false);
                        run(2, null);
                        shot(screen, "2-" + name + "-0-markets-" + p);
                    }
                    markets.setCurrentItem(0, false);
                }
            }
            // back to the watchlist, open while the stand-in pushes quotes
            tabs.getTabAt(0).select();
            int before = pushes.get();
            run(4, null);
            shot(screen, "3-" + name + "-0-markets-later");
            System.out.println("Quote pushes that reached the watchlist: " + pushes.get() + " (" + (pushes.get() - before)
                    + " in the last 4 s, with the watchlist open)");
        }
        Intent after = shadowOf(screen).getNextStartedActivity();
        System.out.println("Reached: " + startup.getClass().getSimpleName() + " -> " + name
                + (after == null ? "" : " (which started " + after.getComponent().getClassName() + ")"));
        System.out.println("Screenshots:");
        for (String s : shots) System.out.println("  " + s);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        run(0.5, null);
        return a;
    }

    private void shot(Activity a, String name) throws Exception {
        File out = Screenshots.write(a.getWindow().getDecorView(), new File(dir, name + ".png"));
        shots.add(out.getAbsolutePath());
    }

    /**
     * Lets the app run for up to [seconds] (or until [until] holds): the main looper's clock moves on with the real
     * one, so posted and delayed work runs while the network threads answer.
     */
    private static void run(double seconds, BooleanSupplier until) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end && (until == null || !until.getAsBoolean())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
