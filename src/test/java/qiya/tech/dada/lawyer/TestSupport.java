package qiya.tech.dada.lawyer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.liteav.trtcaudiocalldemo.ui.TikitInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.utils.ButtonUtil;

/**
 * Test and run support: the backend stand-in started once per JVM (utils.Constants pointed at it before it loads),
 * its log lines, the main looper driven until an HTTP answer arrived, and the app's stored singletons cleared.
 */
public final class TestSupport {
    public static final String APPROVED_PHONE = "13800000001";
    public static final String APPROVED_ID = "L1001";
    private static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static boolean listening;

    private TestSupport() {
    }

    public static synchronized void startBackend() {
        if (System.getProperty("lawyer.api") == null) {
            int port = BackendServer.start(0);
            System.setProperty("lawyer.api", "http://127.0.0.1:" + port + "/");
        }
        if (!listening) {
            listening = true;
            Logger.getLogger("backend").addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    LOG.add(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
    }

    /** Starts the backend if needed and puts it back to the seed's state. */
    public static void freshBackend() {
        startBackend();
        BackendServer.reset();
    }

    /** The first group of the newest backend log line matching the pattern, or null. */
    public static String fromLog(String regex) {
        Pattern p = Pattern.compile(regex);
        for (int i = LOG.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(LOG.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Runs r while the backend stand-in holds every answer back, as on a slow network. */
    public static void whileBackendWaits(Runnable r) {
        try {
            Field started = BackendServer.class.getDeclaredField("STARTED");
            started.setAccessible(true);
            synchronized (((List<?>) started.get(null)).get(0)) {
                r.run();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending HTTP answers arrive for a short real time while the main looper runs. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets the in-memory copies of LawyerInfo and TikitInfo (their stores are new in each test) and the last
     * guarded click (each test's clock starts anew).
     */
    public static void clearSingletons() throws Exception {
        clearFields(LawyerInfo.class, LawyerInfo.class);
        clearFields(TikitInfo.class, TikitInfo.class);
        Field lastClick = ButtonUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
    }

    /** Sets owner's fields of the given type to null: its static ones for a class, else the object's own. */
    static void clearFields(Object owner, Class<?> type) throws Exception {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        for (Field f : c.getDeclaredFields()) {
            if (f.getType() == type && java.lang.reflect.Modifier.isStatic(f.getModifiers()) == (owner instanceof Class)) {
                f.setAccessible(true);
                f.set(owner, null);
            }
        }
    }

    /** A fresh backend and store, the services set up as after consent, signed in as the approved seed lawyer. */
    public static void initSignedIn() throws Exception {
        freshBackend();
        clearSingletons();
        DemoApplication.init();
        signInApproved();
    }

    /** Signs in as the approved seed lawyer the way a finished login leaves the store. */
    public static void signInApproved() {
        LawyerInfo info = LawyerInfo.getInstance();
        info.setUserId(APPROVED_ID);
        info.setUserSig("sig-" + APPROVED_ID);
        info.setName("王律师");
        info.setIsfirst(true);
        info.setAutoLogin(true);
    }
}
