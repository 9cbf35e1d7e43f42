package au.com.evvafen.sports;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of TripleMSportsApp (the Test prefix) for each test, in the same JVM. Glide's
 * ViewTarget.setTagId, which the app calls once per process, refuses a second call, so its static state is cleared
 * first, as a new process would have it.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
