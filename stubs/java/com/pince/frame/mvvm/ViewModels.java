package com.pince.frame.mvvm;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pince.frame.mvvm.architecture.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Part of the pince framework stand-in: finds a screen's view-model class in its type arguments. */
final class ViewModels {
    private ViewModels() {
    }

    @SuppressWarnings("unchecked")
    static <M extends BaseViewModel> M create(ViewModelStoreOwner owner, Class<?> screen, Application application) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                    return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                            .get((Class<M>) argument);
                }
            }
        }
        return null;
    }
}
