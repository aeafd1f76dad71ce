package com.lanbetra.commlibrary.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenters a screen creates. The first one is the screen's getPresenter(); each one
 * can also be injected into a field marked @PresenterVariable.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends MvpBasePresenter>[] presenter();
}
