// Stand-in for the mapper the data binding compiler would generate for this build, since that
// compiler doesn't run here: it hands DataBindingUtil's calls to the app's mapper and its dependencies.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DataBindingUtil creates one with new DataBinderMapper() and asks it for every binding; that
 * instance hands each call to the app's mapper and to the mappers named, one level after another,
 * by collectDependencies(). The app's and the adapters' mappers extend this class; on them the
 * methods they don't override answer as a mapper that knows no layout.
 */
public class DataBinderMapper {

    /**
     * The app's minSdkVersion. From 14 on, ViewDataBinding keeps a root's binding under the
     * R.id.dataBinding tag, which leaves the view's plain tag free.
     */
    public static final int TARGET_MIN_SDK = 16;

    private List<DataBinderMapper> mMappers;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /**
     * Only the instance DataBindingUtil creates (the class itself, not a subclass) asks other
     * mappers, so a subclass that leaves a method alone never calls back into the chain.
     */
    private synchronized List<DataBinderMapper> mappers() {
        if (getClass() != DataBinderMapper.class) {
            return Collections.emptyList();
        }
        if (mMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            addMapper(new au.com.evvafen.sports.DataBinderMapperImpl(), mappers, new HashSet<Class<?>>());
            mMappers = mappers;
        }
        return mMappers;
    }

    private static void addMapper(DataBinderMapper mapper, List<DataBinderMapper> mappers, Set<Class<?>> classes) {
        // Each mapper class is asked once, however many mappers depend on it.
        if (!classes.add(mapper.getClass())) {
            return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, mappers, classes);
        }
    }
}
