package unnamed;

/** How a primary key gets its value. */
public enum AssignType {
    /** SQLite assigns the next integer. */
    AUTO_INCREMENT
}
