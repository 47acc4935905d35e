package com.pince.frame.mvvm.architecture;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-house pince MVVM framework (no registry serves it): a view model that hands
 * out one repository instance per class and carries the toast and loading messages its screen shows.
 */
public class BaseViewModel extends AndroidViewModel {

    protected final MutableLiveData<String> showToastLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    private final Map<Class<?>, Object> repositories = new HashMap<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    /** Messages to show as toasts. */
    public MutableLiveData<String> e() {
        return showToastLiveData;
    }

    /** true while a loading dialog should show. */
    public MutableLiveData<Boolean> d() {
        return loadingLiveData;
    }

    public synchronized <T> T getRepository(Class<T> type) {
        Object repository = repositories.get(type);
        if (repository == null) {
            try {
                repository = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
            repositories.put(type, repository);
        }
        return type.cast(repository);
    }

    public <T> T add(Class<T> type) {
        return getRepository(type);
    }

    public <T> T getDefaultModel(Class<T> type) {
        return getRepository(type);
    }

    public <T> T a(Class<T> type) {
        return getRepository(type);
    }

    public <T> T getService(Class<T> type) {
        return getRepository(type);
    }
}
