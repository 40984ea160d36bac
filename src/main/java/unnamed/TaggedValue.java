package unnamed;

/**
 * Pairs a descriptor key with a value. Both fields are final.
 */
public final class TaggedValue {
    public final Descriptor key;
    public final Object value;

    public TaggedValue(Descriptor descriptor, Object obj) {
        this.key = descriptor;
        this.value = obj;
    }
}
