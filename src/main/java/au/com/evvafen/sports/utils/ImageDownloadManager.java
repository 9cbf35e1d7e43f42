/*
 * Prefetches images through Glide and notifies Observers once every counted high-priority request
 * has settled. Each high-priority request raises a counter, and its success or failure listener
 * lowers it. At zero, the manager marks itself changed and notifies observers. Low-priority
 * requests are submitted without counting, so they never affect isFinished or the notification.
 */
package au.com.evvafen.sports.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.Observable;

public class ImageDownloadManager extends Observable {

    private static final String TAG = ImageDownloadManager.class.getSimpleName();

    private Context context;
    /**
     * Number of high-priority loads still outstanding.
     */
    private int count = 0;

    public ImageDownloadManager(Context context) {
        this.context = context;
    }

    public void startDownload(String url, boolean highPriority) {
        Log.d(TAG, "IMG startDownload (" + url + ", " + highPriority + ")");

        // Null URLs are ignored on both paths and never touch the counter.
        if (url != null) {
            if(highPriority){
                // handle high priority images
                count++;
                // The counter is raised before submitting, so each listener decrement has a
                // matching increment. An empty URL is still submitted and counted on this path.
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions()
                                .priority(Priority.HIGH))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e(TAG, "IMG onError()");
                                checkFinished();
                                // Returning false lets Glide continue its normal failure handling;
                                // the counter drops either way.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                checkFinished();
                                // Returning true tells Glide the resource was handled, so the
                                // submit target does not receive it.
                                return true;
                            }
                        })
                        .submit();
            }else{
                //handle low priority images
                if (!url.isEmpty()) {
                    // Empty URLs are skipped only on this low-priority path.
                    Glide.with(context)
                            .load(url)
                            .apply(new RequestOptions()
                                    .priority(Priority.LOW))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Log.e(TAG, "IMG onError()");
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .submit();

                }
            }
        }
    }

    /**
     * Either listener of a high-priority request calls this once. Batches started back to back
     * share the counter, so observers hear only after all of them settle, and notifyObservers
     * delivers only because setChanged runs first.
     */
    private void checkFinished() {
        Log.d(TAG, "IMG checkFinished()");
        count--;
        Log.d(TAG, "IMG count: " + count);
        if (count == 0) {
            setChanged();
            notifyObservers();
        }
    }

    public boolean isFinished() {
        // Also true before any download starts, because the counter begins at zero.
        if (count == 0) {
            return true;
        }
        return false;
    }
}
