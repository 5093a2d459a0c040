// Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central), the ORM of StepDatabase and StepData.
package com.litesuits.orm.db.enums;

/** How a primary key gets its value. */
public enum AssignType {
    /** SQLite assigns the next integer. */
    AUTO_INCREMENT
}
