/*
 * Wraps one TableInfo; equality, hashing and printing all defer to it, matching the real class.
 */
package unnamed;

import androidx.room.util.TableInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Stands for androidx.room.util.TableInfo: built from wm4 columns, compared and printed as the
// real TableInfo it holds.
public final class zm4 {
    private final TableInfo info;

    zm4(TableInfo info) {
        this.info = info;
    }

    public zm4(String name, Map<String, wm4> columns, Set<TableInfo.ForeignKey> foreignKeys, Set<TableInfo.Index> indices) {
        Map<String, TableInfo.Column> real = new LinkedHashMap<>();
        for (Map.Entry<String, wm4> entry : columns.entrySet()) {
            real.put(entry.getKey(), entry.getValue().column);
        }
        this.info = new TableInfo(name, real, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof zm4 && info.equals(((zm4) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
