package au.com.evvafen.sports;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import au.com.evvafen.sports.controller.analytics.AnalyticsManager;

/**
 * Robolectric creates this in place of TripleMSportsApp (the Test prefix) for each test, in the same JVM. Each test
 * is a fresh install: what a process keeps in statics is cleared first, as a new one would have it (Glide's
 * ViewTarget.setTagId refuses a second call; AnalyticsManager keeps the first app; the Firebase stand-in keeps the
 * signed-in user).
 */
public class TestTripleMSportsApp extends TripleMSportsApp {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field field = ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
            Field analytics = AnalyticsManager.class.getDeclaredField("instance");
            analytics.setAccessible(true);
            analytics.set(null, null);
            FirebaseAuth.getInstance().signOut();
            // Android creates the manifest's content providers before Application.onCreate; Robolectric does not
            // (the Facebook SDK initialises from its provider, as the SDK's merged manifest has it).
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
