// Stand-in for xUtils' view annotation of the same name (not served by any registry).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
