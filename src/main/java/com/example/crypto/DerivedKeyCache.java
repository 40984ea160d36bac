/*
 * A String-to-byte-array LinkedHashMap whose standard Map methods forward to typed String and
 * byte[] overloads, with eviction done in removeEldestEntry. Each untyped override first checks
 * the argument's type and, for any other type, returns null, false or the given default without
 * touching the map.
 */
package com.example.crypto;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// E2EECryptoEngine's cache of keys derived from chat keys: an access-ordered map holding at most 512
// entries; the value of an evicted entry is zeroed.
public final class DerivedKeyCache extends LinkedHashMap<String, byte[]> {
    public DerivedKeyCache() {
        // 64 and 0.75 only size the hash table. The true argument makes iteration follow access
        // order, so get and put move an entry to the end, and the least recently used entry is the
        // one passed to removeEldestEntry.
        super(64, 0.75F, true);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
        byte[] value;
        // LinkedHashMap calls this after each insertion. The map can grow to 512 entries, and the
        // 513th insertion evicts one, so the size is at most 512 after every put.
        if (size() <= 512) {
            return false;
        }
        if (eldest != null && (value = eldest.getValue()) != null) {
            // The stored array is zeroed in place, so any caller still holding that array sees
            // zeros afterwards. Entries taken out by remove or replaced by put are not zeroed
            // here.
            Arrays.fill(value, 0, value.length, (byte) 0);
        }
        return true;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof byte[]) {
            return containsValue((byte[]) value);
        }
        return false;
    }

    public boolean containsKey(String key) {
        return super.containsKey((Object) key);
    }

    /**
     * Arrays compare by identity, so only the very array instance stored in the map matches, not
     * an array with equal contents.
     */
    public boolean containsValue(byte[] value) {
        return super.containsValue((Object) value);
    }

    @Override
    public final Set<Map.Entry<String, byte[]>> entrySet() {
        return getEntries();
    }

    public Set<Map.Entry<String, byte[]>> getEntries() {
        return super.entrySet();
    }

    @Override
    public final byte[] get(Object key) {
        if (key instanceof String) {
            return get((String) key);
        }
        return null;
    }

    /**
     * In access order even a read counts as use, so a hit moves the entry to the most-recent end.
     */
    public byte[] get(String key) {
        return (byte[]) super.get((Object) key);
    }

    @Override
    public final byte[] getOrDefault(Object key, byte[] defaultValue) {
        if (key instanceof String) {
            return getOrDefault((String) key, defaultValue);
        }
        return defaultValue;
    }

    public byte[] getOrDefault(String key, byte[] defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public int getSize() {
        return super.size();
    }

    public Collection<byte[]> getValues() {
        return super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final byte[] remove(Object key) {
        if (key instanceof String) {
            return remove((String) key);
        }
        return null;
    }

    /**
     * As with containsValue, the value matches only if it is the same array instance that is
     * stored.
     */
    public boolean remove(String key, byte[] value) {
        return super.remove((Object) key, (Object) value);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<byte[]> values() {
        return getValues();
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if ((key instanceof String) && (value instanceof byte[])) {
            return remove((String) key, (byte[]) value);
        }
        return false;
    }

    public byte[] remove(String key) {
        return (byte[]) super.remove((Object) key);
    }
}
