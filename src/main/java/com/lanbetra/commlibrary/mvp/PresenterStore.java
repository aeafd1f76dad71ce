/*
 * Builds the presenters named by the view's @CreatePresenter in their listed order, attaches the
 * view to each, then fills its @PresenterVariable fields; first() gives the main presenter and
 * detachAll() drops the view from all of them.
 */
package com.lanbetra.commlibrary.mvp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenters that a view's @CreatePresenter names, attaches the view, fills its
 * @PresenterVariable fields and detaches them all again.
 */
class PresenterStore {
    private final List<MvpBasePresenter> presenters = new ArrayList<>();

    @SuppressWarnings("unchecked")
    PresenterStore(BaseMvpView view) {
        // @CreatePresenter is @Inherited, so a subclass screen gets its parent's list; with no
        // annotation the list stays empty and first() returns null.
        CreatePresenter annotation = view.getClass().getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return;
        }
        for (Class<? extends MvpBasePresenter> type : annotation.presenter()) {
            MvpBasePresenter presenter;
            try {
                // Each presenter class needs an accessible no-argument constructor, or the view
                // fails to build with IllegalStateException.
                presenter = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            presenter.attachView(view);
            presenters.add(presenter);
        }
        // Walks up the superclasses too, so fields declared in base screens are filled.
        for (Class<?> cls = view.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(PresenterVariable.class)) {
                    continue;
                }
                for (MvpBasePresenter presenter : presenters) {
                    // A field takes the first matching presenter in listed order; the break keeps
                    // later matches from overwriting it.
                    if (field.getType().isInstance(presenter)) {
                        try {
                            field.setAccessible(true);
                            field.set(view, presenter);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("cannot set " + field, e);
                        }
                        break;
                    }
                }
            }
        }
    }

    MvpBasePresenter first() {
        return presenters.isEmpty() ? null : presenters.get(0);
    }

    void detachAll() {
        for (MvpBasePresenter presenter : presenters) {
            presenter.detachView();
        }
    }
}
