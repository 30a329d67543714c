// Stand-in for a platform version probe: Build.VERSION.SDK_INT read by reflection, null where absent.
package platform;

public final class PlatformVersion {
    public static final Integer version = read();

    private static Integer read() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
