// Stand-in for the obfuscated database helper library (jd.cdyjy.dbutils): table name of an entity class.
package jd.cdyjy.dbutils.db.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h {
    String a();
}
