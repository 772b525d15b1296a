// Seen by kapt alone, never compiled into the app: arouter-compiler 1.5.2 looks this support-library type up
// by name to tell fragment routes apart (on Gradle, Jetifier renames it to androidx). The app's fragments
// are androidx.fragment.app.Fragment.
package android.support.v4.app;

public class Fragment {
}
