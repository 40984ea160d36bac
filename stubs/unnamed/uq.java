package unnamed;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Stands for R8-merged library statics; t is androidx.sqlite.SQLite.execSQL with its arguments
// in the reverse order.
public final class uq {
    private uq() {
    }

    public static void t(String sql, SQLiteConnection connection) {
        SQLite.execSQL(connection, sql);
    }
}
