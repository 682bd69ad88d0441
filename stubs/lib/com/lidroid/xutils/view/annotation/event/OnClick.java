// Stand-in for xUtils' OnClick annotation (not served by any registry).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
