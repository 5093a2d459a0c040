// Stand-in for the LiteOrm-style ORM (not served) that StepDatabase and StepData use: the project names its types in package unnamed.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the primary key field of a Database table (column named after the field unless @Column says else). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    AssignType value();
}
