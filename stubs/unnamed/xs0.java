package unnamed;

import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Composer;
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

    public static <T> State<T> r(StateFlow<? extends T> flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }
}
