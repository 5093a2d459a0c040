// Stand-in for the LiteOrm-style ORM (not served) that StepDatabase and StepData use: the project names its types in package unnamed.
package unnamed;

/** How a primary key gets its value. */
public enum AssignType {
    /** SQLite assigns the next integer. */
    AUTO_INCREMENT
}
