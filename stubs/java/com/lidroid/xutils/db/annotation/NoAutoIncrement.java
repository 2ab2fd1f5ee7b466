// Stand-in for the xUtils library annotation NoAutoIncrement, written for this app.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On the id field: the app sets the id itself, DbUtils does not generate it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}
