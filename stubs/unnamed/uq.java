package unnamed;

import androidx.compose.ui.text.font.FontWeight;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Stands for R8-merged library statics; t is androidx.sqlite.SQLite.execSQL with its arguments
// in the reverse order; y is ui-text FontWeight.Companion.Medium.
public final class uq {
    private uq() {
    }

    public static void t(String sql, SQLiteConnection connection) {
        SQLite.execSQL(connection, sql);
    }

    public static FontWeight y() {
        return FontWeight.Companion.getMedium();
    }
}
