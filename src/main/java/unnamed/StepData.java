/*
 * LiteOrm entity for the step table, one row per stored record, keeping the day and step count as
 * strings.
 */
package unnamed;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("step")
public class StepData {
    /**
     * The database assigns the id on insert.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("today")
    private String today;
    @Column("step")
    private String step;

    public String getToday() {
        return today;
    }

    public String getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", today='" + today + '\'' +
                ", step='" + step + '\'' +
                '}';
    }

}
