package unnamed;

import androidx.room.util.TableInfo;

// Stands for androidx.room.util.TableInfo.Column, whose constructor takes the same values in
// another order (name, type, notNull, primaryKeyPosition, defaultValue, createdFrom).
public final class wm4 {
    final TableInfo.Column column;

    public wm4(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
        this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
    }
}
