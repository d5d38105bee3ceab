/*
 * A reusable Room statement that deletes every row of the segment table; SharedSQLiteStatement
 * compiles the createQuery text once and hands it out for each run.
 */
package app.binding.include;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

// kind 10 empties the segment table (SegmentDao.clear)
public final class QueryStatement extends SharedSQLiteStatement {
    public final int kind;
    public QueryStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM segment";
    }
}
