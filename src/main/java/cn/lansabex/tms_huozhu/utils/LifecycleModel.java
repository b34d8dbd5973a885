package cn.lansabex.tms_huozhu.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared models that hand data and results between a screen's static start() and the screen
 * itself, without Intent extras.
 * <p>
 * The pattern: start() takes the model with getInstance(Model.class), fills it in (or keeps its
 * result container), starts the activity and returns the container's observable. The activity's
 * onCreate takes the same instance with getInstance(Model.class, this), which makes the activity
 * the model's host (mViewHost). When the host is destroyed for good, the model is dropped and
 * mViewHost is cleared, so the next getInstance builds a fresh model; on a configuration change
 * the model stays and the new activity attaches itself again.
 * <p>
 * There is one model per class, or per class and index with the index overloads (for screens
 * that may be open several times at once, like ChoosePicActivity). Models are built with their
 * no-argument constructor. Use on the main thread.
 */
public class LifecycleModel {

    private static final Map<String, ModelWithLife<?>> MODELS = new HashMap<>();

    private LifecycleModel() {
    }

    /** The model of class cls, built if there is none. */
    public static <M extends ModelWithLife<?>> M getInstance(Class<M> cls) {
        return obtain(key(cls, null), cls);
    }

    /** The model of class cls (built if there is none), with host attached as its mViewHost. */
    public static <H, M extends ModelWithLife<H>> M getInstance(Class<M> cls, H host) {
        M model = obtain(key(cls, null), cls);
        attach(model, host);
        return model;
    }

    /** The model of class cls under index, built if there is none. */
    public static <M extends ModelWithLife<?>> M getInstance(int index, Class<M> cls) {
        return obtain(key(cls, index), cls);
    }

    /** The model of class cls under index (built if there is none), with host attached. */
    public static <H, M extends ModelWithLife<H>> M getInstance(int index, Class<M> cls, H host) {
        M model = obtain(key(cls, index), cls);
        attach(model, host);
        return model;
    }

    private static <H> void attach(ModelWithLife<H> model, H host) {
        model.attach(host);
    }

    private static String key(Class<?> cls, Integer index) {
        return index == null ? cls.getName() : cls.getName() + "#" + index;
    }

    private static synchronized <M extends ModelWithLife<?>> M obtain(String key, Class<M> cls) {
        ModelWithLife<?> model = MODELS.get(key);
        if (cls.isInstance(model)) {
            return cls.cast(model);
        }
        M created = create(cls);
        ModelWithLife<?> base = created;
        base.mKey = key;
        MODELS.put(key, created);
        return created;
    }

    private static <M> M create(Class<M> cls) {
        try {
            Constructor<M> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    private static synchronized void remove(ModelWithLife<?> model) {
        if (model.mKey != null && MODELS.get(model.mKey) == model) {
            MODELS.remove(model.mKey);
        }
    }

    /**
     * Base of the shared models. mViewHost is the screen that attached itself, or null before
     * that and after it is destroyed: check it before use.
     */
    public static class ModelWithLife<H> {

        protected H mViewHost;

        private String mKey;
        private LifecycleOwner mOwner;
        private final LifecycleEventObserver mObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    onHostDestroyed(source);
                }
            }
        };

        private void attach(H host) {
            if (host == mViewHost) {
                return;
            }
            detachOwner();
            mViewHost = host;
            if (host instanceof LifecycleOwner) {
                mOwner = (LifecycleOwner) host;
                if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    mOwner = null;
                    mViewHost = null;
                } else {
                    mOwner.getLifecycle().addObserver(mObserver);
                }
            }
        }

        private void detachOwner() {
            if (mOwner != null) {
                mOwner.getLifecycle().removeObserver(mObserver);
                mOwner = null;
            }
        }

        private void onHostDestroyed(LifecycleOwner source) {
            if (source != mOwner) {
                return;
            }
            detachOwner();
            mViewHost = null;
            if (!isChangingConfigurations(source)) {
                LifecycleModel.remove(this);
            }
        }

        private static boolean isChangingConfigurations(LifecycleOwner owner) {
            if (owner instanceof Activity) {
                return ((Activity) owner).isChangingConfigurations();
            }
            if (owner instanceof Fragment) {
                Activity activity = ((Fragment) owner).getActivity();
                return activity != null && activity.isChangingConfigurations();
            }
            return false;
        }
    }
}
