package com.pince.frame.mvvm.architecture;

import com.pince.renovace2.Renovace;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the pince framework's repository base: builds the Retrofit service named by the
 * subclass's type argument, against the API host that Renovace holds.
 */
public class BaseReposity<S> {

    protected final S apiService;

    @SuppressWarnings("unchecked")
    public BaseReposity() {
        Type type = getClass().getGenericSuperclass();
        apiService = Renovace.create((Class<S>) ((ParameterizedType) type).getActualTypeArguments()[0]);
    }
}
