package au.com.evvafen.sports;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.renvolia.framework.chromecast.AimChromecastService;
import com.renvolia.framework.player.OnDemandService;
import com.renvolia.framework.player.StreamingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import au.com.evvafen.nrl.NrlIntroActivity;
import dataserver.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would here: the stand-in data server on a copy of the sample data (src/test/resources/data),
 * the data_server setting pointing at it, the app's own services handed to bindService, then the launcher.
 */
public class AppHarness {
    public final File data;
    public final DataServer server;
    public final TripleMSportsApp app;
    /** The app's services whose binders bindService hands out, e.g. to send them start commands. */
    public final java.util.Map<Class<?>, Service> services = new java.util.HashMap<>();

    public AppHarness() throws IOException {
        this(new File("src/test/resources/data"));
    }

    /** Serves a copy of the given data folder. */
    public AppHarness(File source) throws IOException {
        data = Files.createTempDirectory("data").toFile();
        copy(source.toPath(), data.toPath());
        server = new DataServer(data, 0);
        app = (TripleMSportsApp) RuntimeEnvironment.getApplication();
        app.settings.set("data_server", server.getHostAndPort());
        app.settings.save();
        for (Class<? extends Service> service : new Class[]{StreamingService.class, OnDemandService.class, AimChromecastService.class}) {
            Intent intent = new Intent(app, service);
            Service instance = Robolectric.buildService(service, intent).create().get();
            services.put(service, instance);
            // the Cast service's onBind makes the app's AimChromecast, which binds this service at once: its binder goes in first
            IBinder binder = instance instanceof AimChromecastService ? ((AimChromecastService) instance).new ChromecastBinder() : instance.onBind(intent);
            // per intent: the plain setter sets one binder for every bind
            shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
            if (instance instanceof AimChromecastService) {
                instance.onBind(intent);
            }
        }
    }

    /** Writes (or replaces) a data file, e.g. write("api/ladder.json", "[...]"). */
    public void write(String path, String text) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    public void stop() {
        server.stop();
    }

    public ActivityController<NrlIntroActivity> launch() {
        return Robolectric.buildActivity(NrlIntroActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    /** Runs the main looper until the condition holds (background feeds post to it), or fails after 20 s. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the given one started, built and brought to the front as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil(type.getSimpleName() + " started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** A Google ID token as Google's sign-in hands it over: a JWT (unsigned here) whose claims name the account. */
    public static String googleIdToken(String sub, String name, String email) {
        String claims = "{\"sub\":\"" + sub + "\",\"name\":\"" + name + "\",\"email\":\"" + email + "\"}";
        return "eyJhbGciOiJub25lIn0." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".";
    }

    /** Launches with a push "category" extra (e.g. "news"), which routes the splash straight to MainActivity (S5). */
    public au.com.evvafen.sports.controller.activity.MainActivity launchMain(String category) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("category", category);
        return next(Robolectric.buildActivity(NrlIntroActivity.class, intent).setup().get(), au.com.evvafen.sports.controller.activity.MainActivity.class);
    }
}
