// Replacement for com.vise.xsnow.event.Subscribe (XSnow library): only what this app uses.
// Marks a one-parameter method of a registered object as a receiver of posted events.
package com.vise.xsnow.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
