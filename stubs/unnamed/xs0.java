package unnamed;

import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

// Stands for R8-merged library statics; f0 is androidx.room.util.TableInfo.read(connection, table)
// with its arguments in the reverse order, handed back as zm4.
public final class xs0 {
    private xs0() {
    }

    public static zm4 f0(String tableName, SQLiteConnection connection) {
        return new zm4(TableInfo.read(connection, tableName));
    }
}
