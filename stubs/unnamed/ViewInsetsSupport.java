// Stands for androidx.core WindowInsetsCompat.Type's static field that R8 reads only to initialise the class;
// the value is never used.
package unnamed;

public final class ViewInsetsSupport {
    public static final int INIT_FLAG = 0;

    private ViewInsetsSupport() {}
}
